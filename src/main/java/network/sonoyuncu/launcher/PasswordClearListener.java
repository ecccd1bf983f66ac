/*
 * Mouse listener that empties the form's password field when a click arrives while the field holds
 * placeholder, compared ignoring case. The other four MouseListener callbacks do nothing.
 * placeholder is decoded once, in place, by the static initializer.
 */
package network.sonoyuncu.launcher;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class PasswordClearListener implements MouseListener
{
    /**
     * Only its passwordField is read and changed, and only in mouseClicked.
     */
    final LoginForm              form;
    private static final String placeholder;

    static
    {
        final char[] charArray;
        charArray = "".toCharArray();
        final int length;
        length = charArray.length;
        int i = 0;
        // each character is XOR-ed with 48 and a key chosen by its position modulo 7
        do
        {
            int key;
            switch( i % 7 )
            {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 56;
                    break;
                case 4:
                    key = 105;
                    break;
                case 5:
                    key = 91;
                    break;
                default:
                    key = 62;
                    break;
            }
            // Example: at position 3, 3 % 7 = 3 picks key 56, and 48 ^ 56 = 8, so bit 3 of that
            // character is flipped.
            charArray[ i ] = (char) ( charArray[ i ] ^ ( 48 ^ key ) );
            ++i;
        } while( i < length );
        placeholder = new String( charArray ).intern();
    }


    PasswordClearListener ( final LoginForm loginForm )
    {
        super();
        this.form = loginForm;
    }


    @Override
    public
    void mouseReleased ( final MouseEvent e )
    {
    }


    @Override
    public
    void mouseEntered ( final MouseEvent e )
    {
    }


    @Override
    public
    void mouseClicked ( final MouseEvent e )
    {
        // getPassword returns a new char array each call. The comparison ignores case, so any
        // casing of placeholder clears the field, and other text is left alone.
        if( new String( this.form.passwordField.getPassword() ).equalsIgnoreCase( PasswordClearListener.placeholder ) )
        {
            this.form.passwordField.setText( "" );
        }
    }


    @Override
    public
    void mouseExited ( final MouseEvent e )
    {
    }


    @Override
    public
    void mousePressed ( final MouseEvent e )
    {
    }
}
