/*
 * Builds layout pieces used with LoginForm: a GridBagLayout with fixed column widths and per-row
 * heights, two Border styles, and GridBagConstraints from a packed argument array. Many integer
 * constants in these builders come from decodeInt. It reads the long table that the static
 * initializer fills once and caches each boxed result in a parallel Integer array, so the
 * initializer must finish before any builder runs. Every public builder takes its input as an
 * Object[]. Checked exceptions raised during static setup are rethrown unchecked through rethrow.
 */
package network.sonoyuncu.launcher;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import unnamed.Border;
import unnamed.RenderingComponent;

public class LayoutFactory {
    /**
     * Boxed cache of decoded values, indexed by the same slot as INTEGER_BUCKETS; a null entry
     * means that slot has not been decoded yet.
     */
    private static final Integer[] ENCODED_BUCKETS;
    /**
     * XOR-masked longs filled by the static initializer; decodeInt applies a second XOR with its
     * key to get the final int.
     */
    private static final long[] INTEGER_BUCKETS;

    // decodes the two packed strings one after the other, eight bytes per value
    static {
        try {
            long seed = 4257638766211041750L;
            long[] values = new long[72];
            int index = 0;
            String text = "";
            int length = "".length();
            int offset = 0;
            boolean lastText = false;
            while (true) {
                byte[] bytes = text.substring(offset, offset += 8).getBytes("");
                // Packs eight bytes big-endian, with bytes[0] in the highest position, into one
                // long, then XORs it with seed before storing it.
                values[index++] = ((bytes[0] & 0xFFL) << 56 | (bytes[1] & 0xFFL) << 48 | (bytes[2] & 0xFFL) << 40
                        | (bytes[3] & 0xFFL) << 32 | (bytes[4] & 0xFFL) << 24 | (bytes[5] & 0xFFL) << 16
                        | (bytes[6] & 0xFFL) << 8 | bytes[7] & 0xFFL) ^ seed;
                // When the current string is used up, the first time the loop switches to the
                // second string and resets offset; the second time it leaves the loop.
                if (offset >= length) {
                    if (lastText) {
                        break;
                    }
                    text = "";
                    length = "".length();
                    offset = 0;
                    lastText = true;
                }
            }
            INTEGER_BUCKETS = values;
            // Created empty so that decodeInt fills each slot lazily on first use.
            ENCODED_BUCKETS = new Integer[72];
        } catch (Throwable thrown) { throw rethrow(thrown); }
    }

    public static GridBagLayout createGridBagLayout(Object[] args) {
        RenderingComponent[] components = LoginForm.components();
        GridBagLayout layout = new GridBagLayout();
        try {
            // Three column widths; with the column weights set below, only column 1 absorbs extra
            // horizontal space.
            layout.columnWidths = new int[] { decodeInt(18663, 8670464235382536056L), decodeInt(1021, 7348189758745230398L),
                    decodeInt(30053, 842715894506146471L) };
            // The row count comes from decodeInt, and every index written afterwards must fall
            // below it or the assignment throws ArrayIndexOutOfBoundsException.
            layout.rowHeights = new int[decodeInt(6044, 5914321755579852850L)];
            layout.rowHeights[0] = decodeInt(5716, 7675236130492361207L);
            layout.rowHeights[1] = decodeInt(10532, 5501881987630503604L);
            layout.rowHeights[2] = decodeInt(7998, 4247674257987870875L);
            layout.rowHeights[3] = decodeInt(30884, 2683512171097048841L);
            layout.rowHeights[4] = decodeInt(5640, 7487593309070371253L);
            layout.rowHeights[5] = decodeInt(1586, 9179784449252178307L);
            // From here the row indices are decoded too; the same id/key pair always yields the
            // same int, so rows whose value side repeats a pair get the same height.
            layout.rowHeights[decodeInt(30754, 1361824539273414555L)] = decodeInt(27215, 7044630316033529336L);
            layout.rowHeights[decodeInt(7734, 1876747450781671811L)] = decodeInt(21099, 4588429631885864439L);
            layout.rowHeights[decodeInt(3638, 5732348558262284704L)] = decodeInt(26632, 7090263218377676676L);
            layout.rowHeights[decodeInt(28082, 2459413345969263161L)] = decodeInt(1586, 9179784449252178307L);
            layout.rowHeights[decodeInt(26632, 7090263218377676676L)] = decodeInt(9540, 241871517859879671L);
            layout.rowHeights[decodeInt(5887, 9166732269027830089L)] = decodeInt(21099, 4588429631885864439L);
            layout.rowHeights[decodeInt(24175, 1301250148692845031L)] = decodeInt(26632, 7090263218377676676L);
            layout.rowHeights[decodeInt(27883, 3452496244685689679L)] = decodeInt(1586, 9179784449252178307L);
            layout.rowHeights[decodeInt(21099, 4588429631885864439L)] = decodeInt(9540, 241871517859879671L);
            layout.rowHeights[decodeInt(7801, 6912119581536035322L)] = decodeInt(19132, 3968638323259405606L);
            layout.rowHeights[decodeInt(4109, 425756301633892298L)] = decodeInt(17723, 5515371354154662560L);
            layout.rowHeights[decodeInt(20942, 2801828110039510646L)] = decodeInt(3166, 3251600689445975036L);
            layout.rowHeights[decodeInt(15777, 8510489041035035136L)] = decodeInt(10068, 7206746809311959237L);
            layout.rowHeights[decodeInt(25443, 3434831541994413219L)] = decodeInt(9234, 3667886802561964986L);
            layout.rowHeights[decodeInt(21394, 7241802667147226124L)] = decodeInt(27815, 6186817503684809524L);
            layout.rowHeights[decodeInt(14915, 44968740299703801L)] = decodeInt(19650, 8064806462396003158L);
            layout.rowHeights[decodeInt(9234, 3667886802561964986L)] = decodeInt(11312, 4852776244855509941L);
            layout.rowHeights[decodeInt(8414, 2133555282291203911L)] = decodeInt(9234, 3667886802561964986L);
            layout.rowHeights[decodeInt(8795, 3615579886125555168L)] = decodeInt(4235, 3117501922767875872L);
            layout.rowHeights[decodeInt(12660, 1197729612123999974L)] = decodeInt(24583, 4243235438812749739L);
            layout.rowHeights[decodeInt(30555, 4926338628242786545L)] = decodeInt(24576, 8384506505238568861L);
            layout.rowHeights[decodeInt(12614, 3122679920231255746L)] = decodeInt(9234, 3667886802561964986L);
            layout.rowHeights[decodeInt(17055, 4227504409625853201L)] = decodeInt(29916, 5188682590255631129L);
            layout.rowHeights[decodeInt(16734, 4234364089739116270L)] = decodeInt(28314, 7776699854485934363L);
            layout.rowHeights[decodeInt(21548, 1649879875804294068L)] = decodeInt(28287, 5728380694341079536L);
            // A zero weight keeps column 0 at its width, 1.0 lets column 1 take all extra width,
            // and the trailing Double.MIN_VALUE gives the slot past the last column a non-zero but
            // negligible weight.
            layout.columnWeights = new double[] { 0.0D, 1.0D, Double.MIN_VALUE };
            // Every row weight is zero except the one written last, so rows keep their fixed
            // heights and do not stretch vertically.
            layout.rowWeights = new double[decodeInt(1586, 9179784449252178307L)];
            layout.rowWeights[0] = 0.0D;
            layout.rowWeights[1] = 0.0D;
            layout.rowWeights[2] = 0.0D;
            layout.rowWeights[3] = 0.0D;
            layout.rowWeights[4] = 0.0D;
            layout.rowWeights[5] = 0.0D;
            layout.rowWeights[decodeInt(9299, 2650494987469593490L)] = 0.0D;
            layout.rowWeights[decodeInt(4264, 670396272833900328L)] = 0.0D;
            layout.rowWeights[decodeInt(28966, 775831959720873632L)] = 0.0D;
            layout.rowWeights[decodeInt(15171, 6053955550645617857L)] = 0.0D;
            layout.rowWeights[decodeInt(26632, 7090263218377676676L)] = 0.0D;
            layout.rowWeights[decodeInt(27051, 2490081519367181828L)] = 0.0D;
            layout.rowWeights[decodeInt(31424, 3995488696837981564L)] = 0.0D;
            layout.rowWeights[decodeInt(9328, 836909099926789079L)] = 0.0D;
            layout.rowWeights[decodeInt(21099, 4588429631885864439L)] = 0.0D;
            layout.rowWeights[decodeInt(21413, 5273659175905946671L)] = 0.0D;
            layout.rowWeights[decodeInt(32414, 3838185459980583212L)] = 0.0D;
            layout.rowWeights[decodeInt(6335, 6718688563955083131L)] = 0.0D;
            layout.rowWeights[decodeInt(28002, 7092496058915050204L)] = 0.0D;
            layout.rowWeights[decodeInt(8302, 8500589753977610184L)] = 0.0D;
            layout.rowWeights[decodeInt(23058, 6164364716444476807L)] = 0.0D;
            layout.rowWeights[decodeInt(14915, 44968740299703801L)] = 0.0D;
            layout.rowWeights[decodeInt(9234, 3667886802561964986L)] = 0.0D;
            layout.rowWeights[decodeInt(26107, 2336147628769466998L)] = 0.0D;
            layout.rowWeights[decodeInt(1113, 843994392833473517L)] = 0.0D;
            layout.rowWeights[decodeInt(708, 5068115436693405037L)] = 0.0D;
            layout.rowWeights[decodeInt(23032, 5858255375725553214L)] = 0.0D;
            layout.rowWeights[decodeInt(6974, 3953756962501469367L)] = 0.0D;
            layout.rowWeights[decodeInt(23567, 9023406972962792344L)] = 0.0D;
            layout.rowWeights[decodeInt(23446, 5893958862787961910L)] = 0.0D;
            layout.rowWeights[decodeInt(22175, 7381193657621735704L)] = 0.0D;
            layout.rowWeights[decodeInt(14976, 864638077970482495L)] = Double.MIN_VALUE;
            // When a registry exists, LoginForm's component array is replaced by a fresh
            // one-element array before the layout is returned.
            if (RenderingComponent.getRegistry() != null)
                LoginForm.setRenderingComponents(new RenderingComponent[1]);
            return layout;
        } catch (RuntimeException e) {
            // passThrough returns its argument unchanged, so the original RuntimeException
            // propagates with its own stack trace.
            throw passThrough(e);
        }
    }



    /**
     * Dark border drawn only on the right edge, in ColorPalette.blackHover at 20% opacity with a
     * decoded thickness; each setter takes its value wrapped in a one-element Object array.
     */
    public static Border createDimStyle(Object[] args) {
        Border darkBorder = new Border();
        darkBorder.setColor(new Object[] { ColorPalette.blackHover });
        darkBorder.setTopVisible(new Object[] { Boolean.FALSE});
        darkBorder.setLeftVisible(new Object[] { Boolean.FALSE });
        darkBorder.setBottomVisible(new Object[] { Boolean.FALSE });
        darkBorder.setRightVisible(new Object[] { Boolean.TRUE });
        darkBorder.setThickness(new Object[] { decodeInt(23058, 6164364716444476807L) });
        darkBorder.setOpacity(new Object[] { Float.valueOf(0.2f) });
        return darkBorder;
    }

    /**
     * Border on all four sides, 5 units thick, in ColorPalette.blackOverlay at 30% opacity.
     */
    public static Border createHighlightStyle(Object[] args) {
        Border hoverBorder = new Border();
        hoverBorder.setColor(new Object[] { ColorPalette.blackOverlay });
        hoverBorder.setTopVisible(new Object[] { Boolean.TRUE });
        hoverBorder.setLeftVisible(new Object[] { Boolean.TRUE });
        hoverBorder.setBottomVisible(new Object[] { Boolean.TRUE });
        hoverBorder.setRightVisible(new Object[] { Boolean.TRUE });
        hoverBorder.setThickness(new Object[] { Integer.valueOf(5) });
        hoverBorder.setOpacity(new Object[] { Float.valueOf(0.3f) });
        return hoverBorder;
    }

    /**
     * Reads args[0..3] as gridx, gridy, fill and anchor; each must be an Integer and the array
     * needs at least four entries, or a ClassCastException or ArrayIndexOutOfBoundsException
     * results. Other fields keep GridBagConstraints defaults. For example {0, 2, HORIZONTAL, WEST}
     * puts a component in column 0, row 2, stretched horizontally and anchored left.
     */
    public static GridBagConstraints createConstraints(Object[] args) {
        int x = ((Integer)args[0]).intValue();
        int y = ((Integer)args[1]).intValue();
        int fill = ((Integer)args[2]).intValue();
        int anchor = ((Integer)args[3]).intValue();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = fill;
        constraints.anchor = anchor;
        constraints.gridx = x;
        constraints.gridy = y;
        return constraints;
    }

    private static RuntimeException passThrough(RuntimeException cause) {
        return cause;
    }

    // decodes an encoded int constant and caches the boxed value
    private static int decodeInt(int id, long key) {
        // The slot mixes id, the low 15 bits of key and a fixed mask; callers must pass pairs
        // whose result falls in 0..71, the table size.
        int slot = (id ^ (int)(key&0x7FFF) ^ 0x3F81);
        if (ENCODED_BUCKETS[slot] == null)
            ENCODED_BUCKETS[slot] = new Integer((int)(INTEGER_BUCKETS[slot] ^ key));
        return ENCODED_BUCKETS[slot];
    }

    /**
     * The unchecked cast to a generic Throwable type lets any throwable, checked ones included, be
     * thrown without a throws clause; the RuntimeException return type only lets callers write
     * throw rethrow(x).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
