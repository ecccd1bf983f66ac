/*
 * Enables the form's login button whenever text is inserted into or removed from a listened
 * document; attribute-only changes leave the button's state untouched.
 */
package network.sonoyuncu.launcher;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class EditEnableListener implements DocumentListener {
    final LoginForm form;
    
    EditEnableListener(LoginForm form)
    {
        this.form = form;
    }
    
    @Override
    public void changedUpdate(DocumentEvent e)
    {
        
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        form.loginButton.setEnabled(true);
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        form.loginButton.setEnabled(true);
    }
}
