package unnamed;

import java.awt.Image;

public class ImageHolder {
    private Image image;
    private String description;
    private Runnable action;
    private String text;

    /**
     * Static, so one value is shared by every instance; hasText, runAction and rendering branch on
     * whether it is null.
     */
    private static String token;

    static {
        if (ImageHolder.getToken() != null) {
            ImageHolder.setToken("AKlHcc");
        }
    }

    public static void setToken(String token) {
        ImageHolder.token = token;
    }

    public String getText(Object[] param) {
        return this.text;
    }

    public boolean hasText(Object[] param) {
        String hToken = ImageHolder.getToken();
        // While a token is set, this is true only for empty text.
        if (hToken != null) return this.text.isEmpty();
        // an empty text falls back to the description
        if (this.text != null && !this.text.isEmpty()) return true;
        if (this.description == null) return false;
        return !this.description.isEmpty();
    }

    /**
     * Any argument may be null; hasText, hasImage and hasAction report which parts are present.
     */
    public ImageHolder(Image i, String t, String d, Runnable a) {
        String token = ImageHolder.getToken();
        this.image = i;
        this.text = t;
        this.description = d;
        this.action = a;
        // Setting the shared token here changes hasText, runAction and rendering for all instances
        // at once.
        if (RenderingComponent.getRegistry() != null) ImageHolder.setToken("GrDISb");
    }

    public void setImage(Object[] param) {
        this.image = (Image) param[0];
    }

    public boolean hasImage(Object[] param) {
        return this.image != null;
    }

    public ImageHolder() {
        this(null, null, null, null);
    }

    public String getDescription(Object[] param) {
        return this.description;
    }

    public void runAction(Object[] param) {
        String token = ImageHolder.getToken();
        // Without a token the action runs only when one was given.
        if(token != null || this.action != null) this.action.run();
    }

    public Image getImage(Object[] param) {
        return this.image;
    }

    public boolean hasAction(Object[] param) {
        return this.action != null;
    }

    public static String getToken() {
        return token;
    }

}
