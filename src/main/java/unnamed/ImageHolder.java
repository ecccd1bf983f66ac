/*
 * Holds an image, a text, a description and an optional action for one item. A static token,
 * shared by every instance, changes how hasText and runAction decide their results. The
 * constructor sets the token whenever RenderingComponent's registry is non-null, so a single
 * construction affects all existing holders.
 */
package unnamed;

import java.awt.Image;

public class ImageHolder {
    private Image image;
    private String description;
    private Runnable action;
    private String text;

    private static String token;

    static {
        // The token field has no initializer, so it is null while the class loads and this branch
        // does not run then.
        if (ImageHolder.getToken() != null) {
            ImageHolder.setToken("AKlHcc");
        }
    }

    public static void setToken(String token) {
        ImageHolder.token = token;
    }

    public String getText(Object[] args) {
        return this.text;
    }

    public boolean hasText(Object[] args) {
        String hToken = ImageHolder.getToken();
        // Once a token is set, the result only reports whether text is empty, and the description
        // is not consulted.
        if (hToken != null) return this.text.isEmpty();
        // an empty text falls back to the description
        if (this.text != null && !this.text.isEmpty()) return true;
        // With no token, an example: text "" and description "x" give true, while text null and
        // description null give false.
        if (this.description == null) return false;
        return !this.description.isEmpty();
    }

    public ImageHolder(Image image, String text, String description, Runnable action) {
        this.image = image;
        this.text = text;
        this.description = description;
        this.action = action;
        // The token is static, so setting it here changes hasText and runAction for every
        // instance, not only this one.
        if (RenderingComponent.getRegistry() != null) ImageHolder.setToken("GrDISb");
    }

    public void setImage(Object[] args) {
        this.image = (Image) args[0];
    }

    public boolean hasImage(Object[] args) {
        return this.image != null;
    }

    public ImageHolder() {
        // Every field starts null, so hasImage and hasAction return false until setImage is called
        // or an action is supplied.
        this(null, null, null, null);
    }

    public String getDescription(Object[] args) {
        return this.description;
    }

    public void runAction(Object[] args) {
        String token = ImageHolder.getToken();
        // The action runs when the token is set or the action is non-null.
        if(token != null || this.action != null) this.action.run();
    }

    public Image getImage(Object[] args) {
        return this.image;
    }

    public boolean hasAction(Object[] args) {
        return this.action != null;
    }

    public static String getToken() {
        return token;
    }

}
