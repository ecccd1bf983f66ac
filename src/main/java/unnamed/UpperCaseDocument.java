/*
 * Plain text document that filters every insertion. When Theme.getState() is non-null, an
 * insertion that would push the length past the limit is rejected whole, and accepted text is
 * uppercased while the flag is set. When the state is null there is no length limit, and text is
 * uppercased unless the document would stay empty.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class UpperCaseDocument extends PlainDocument {
    /**
     * The limit is checked only when Theme.getState() is non-null.
     */
    private int maxLength;
    private boolean uppercase = true;

    public UpperCaseDocument(int length) {
        maxLength = length;
    }

    private static final long serialVersionUID = -4984362075597486167L;

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        int[] state = Theme.getState();
        // A null string is ignored and the document is left unchanged.
        if (str == null)
            return;
        int total = getLength() + str.length();
        if (state != null) {
            // For example, with a limit of 5, a current length of 3 and an insert of "abc", the
            // total is 6, so nothing is inserted; the text is not cut down to fit.
            if (total > maxLength)
                return;
            if (uppercase)
                str = str.toUpperCase();
        } else if (total != 0) {
            str = str.toUpperCase();
        }
        super.insertString(offset, str, attr);
    }
}
