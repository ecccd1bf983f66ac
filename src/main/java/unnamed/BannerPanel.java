/*
 * Shows the history's current image filling the panel, with a translucent band along the bottom
 * carrying the holder's text and description, and arrow images at either side when the history can
 * step back or forward. repaintBuffer prerenders the image, band and text into buffer;
 * paintContent draws that buffer and adds the arrows on each paint. A click on an arrow moves the
 * model and starts a 750 ms Animator whose ImageTransition target gets a fresh buffer and the two
 * holders. Mouse moves keep the hover flags and cursor in step.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import org.jdesktop.core.animation.timing.Animator;

/**
 * Component that displays the current image of a {@link History} as a banner.
 * 
 *  Arrows on the left and right side let the user step back and forward through
 *  the images, with an animated transition between them.
 *
 */
public class BannerPanel extends RenderingComponent implements MouseListener, MouseMotionListener{

	private static final long serialVersionUID = 1614308038220257149L;

	/**
	 * When true, repaints go to the top-level ancestor instead of this panel alone.
	 */
	private boolean topLevelRepaint = false;

	/**
	 * Prerendered banner at panel size, or a blank buffer handed to a running transition; null
	 * until the model has a current holder.
	 */
	private BufferedImage buffer;
	
	private BufferedImage leftArrowImage, rightArrowImage;
	
	/**
	 * Click and hover areas of the arrows; empty at first, so contains() is false until setBounds
	 * or setArrowImage sizes them.
	 */
	private Rectangle leftBounds;
	private Rectangle rightBounds;

	private boolean showImage = false;

	private boolean animating = false;
	
	/**
	 * Black at alpha 60 of 255, so the band darkens the image without hiding it.
	 */
	private static final Color overlayColor = new Color(0, 0, 0, 60);
	
	private static Cursor handCursor = new Cursor( Cursor.HAND_CURSOR );
	
	private boolean leftHover = false;
	private boolean rightHover = false;
	
	private History<ImageHolder> model;
	
	private Font leftFont;
	private Font rightFont;
	
	private Color highlightColor;
	
	/**
	 * animator is the transition started here, currentAnimator the one passed to
	 * setCurrentAnimator; both are cancelled before a new transition starts.
	 */
	private Animator animator;
	private Animator currentAnimator;
	
	public BannerPanel( History<ImageHolder> model ){
		this.model = model;
		// The current holder's image must be a BufferedImage for this cast.
		buffer = model.current(new Object[0]) == null ? null : (BufferedImage) model.current(new Object[0]).getImage(new Object[0]);
		
		leftBounds = new Rectangle(0, 0, 0, 0);
		rightBounds = new Rectangle(0, 0, 0, 0);
		
		super.setFocusable(true);
		super.setCursor(handCursor);
		
		this.addMouseListener( this );
		this.addMouseMotionListener( this );
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		
		//update bounds to handle user clicks
		int ww = this.rightArrowImage.getWidth(null);
		int hh = this.rightArrowImage.getHeight(null);
		
		// Arrows sit 43 px in from each side, centred vertically; w=800, h=400 and a 32x48 arrow
		// give left (43,176) and right (725,176).
		this.leftBounds.setBounds( 43, (h - hh)/2, ww, hh);
		this.rightBounds.setBounds( w - 43 - ww , (h - hh)/2, ww, hh);
		
		repaintBuffer();
	}

	public void setArrowImage( BufferedImage img, Color selectColor ){
		this.highlightColor = selectColor;
		this.rightArrowImage = img;
		// Only one arrow image is supplied: the left one is it turned 180 degrees, then both are
		// tinted with selectColor.
		this.leftArrowImage = ImageUtils.rotateCentered(new Object[] { this.rightArrowImage, 180.0 });
		
		ImageUtils.recolorImage(new Object[] { this.leftArrowImage, selectColor });
		ImageUtils.recolorImage(new Object[] { this.rightArrowImage, selectColor });
		
		int ww = img.getWidth(null);
		int hh = img.getHeight(null);
		
		// Same placement as in setBounds, using the current size.
		this.leftBounds.setBounds( 43, (getHeight() - hh)/2, ww, hh);
		this.rightBounds.setBounds( this.getWidth() - 43 - ww , (this.getHeight() - hh)/2, ww, hh);
	}
	
	@Override
	protected void paintContent(Object[] args) {
		Graphics2D g = (Graphics2D) args[0];
		g.setColor( getBackground() );
		g.fillRect(0, 0, getWidth(), getHeight());
		
		// With showImage off, drawImage scales the buffer; with it on, resizeForced first sizes it
		// to the panel.
		if( ! this.showImage ){
			g.drawImage( this.buffer, 0, 0, getWidth(), getHeight(), null);
		}else{
			g.drawImage( ImageUtils.resizeForced(new Object[] { this.buffer, this.getWidth(), this.getHeight() }), 0, 0, null);
		}
		
		// A hovered arrow is tinted two brighter() steps above highlightColor; the tint is written
		// into the arrow images on every paint, so setArrowImage must have run.
		Color colorLeft = this.leftHover ? this.highlightColor.brighter().brighter() : this.highlightColor;
		ImageUtils.recolorImage(new Object[] { this.leftArrowImage, colorLeft });
		
		Color colorRight = this.rightHover ? this.highlightColor.brighter().brighter() : this.highlightColor;
		ImageUtils.recolorImage(new Object[] { this.rightArrowImage, colorRight });
		
		// Each arrow appears only when the model can move that way.
		if( model.hasBack(new Object[0]) )
			g.drawImage( this.leftArrowImage, this.leftBounds.x, this.leftBounds.y, this.leftBounds.width, this.leftBounds.height, null);
		
		if( model.hasForward(new Object[0]) )
			g.drawImage( this.rightArrowImage   , rightBounds.x, rightBounds.y, rightBounds.width, rightBounds.height, null );
		
		g.dispose();
	}

	public void repaintBuffer(){
		// With no current holder the old buffer is kept and no repaint is requested.
		if( model.current(new Object[0]) == null ) return;
		
		this.buffer = createBuffer(new Object[] { getWidth(), getHeight() });
		
		Graphics2D g = this.buffer.createGraphics();
		this.applyRenderingHints(new Object[] { g });
		
		if( !this.showImage ){
			g.drawImage(model.current(new Object[0]).getImage(new Object[0]), 0, 0, getWidth(), getHeight(), null);
		}else{
			BufferedImage image = (BufferedImage) model.current(new Object[0]).getImage(new Object[0]);
			g.drawImage( ImageUtils.resizeForced(new Object[] { image, getWidth(), getHeight() }), 0, 0, null );
		}
		
		// Layout is designed for 1920x854 and scaled per axis; at 960x427 both ratios are 0.5, so
		// the band is 91 px tall.
		double sizeRatioX = getWidth() / 1920.0;
		double sizeRatioY = getHeight() / 854.0;
		
		g.setColor( overlayColor );
		int overHeight = (int)(182 * sizeRatioY);
		g.fillRect(0, getHeight() - overHeight, getWidth(), overHeight );
		
		Color foreground = new Color( getForeground().getRed(), getForeground().getGreen(), getForeground().getBlue(), getForeground().getAlpha());
		
		// --- text, drawn with the left font
		g.setColor( foreground );
		// Font size is scaled by the vertical ratio and truncated, so a 40 pt font becomes 20 at
		// half height; setFonts must have run first.
		g.setFont( getLeftFont().deriveFont(getLeftFont().getStyle(), (int)(getLeftFont().getSize() * sizeRatioY) ) );
		
		FontMetrics fontMetrics = g.getFontMetrics( g.getFont() );
		// Text baseline: band top plus half the font height plus 51 scaled px; at 1920x854 with a
		// 40 px font height, 672+20+51=743.
		int yLeftNameText = (int)( getHeight() - overHeight + fontMetrics.getHeight()/2 + 51 * sizeRatioY );
		
		if( model.current(new Object[0]).getText(new Object[0]) != null)
			g.drawString(model.current(new Object[0]).getText(new Object[0]), (int)( 43 * sizeRatioX ), yLeftNameText );
		
		// --- description, drawn with the right font below the text
		g.setColor( foreground );
		g.setFont( getRightFont().deriveFont(getRightFont().getStyle(), (int)(getRightFont().getSize() * sizeRatioY) ) );
        
		FontMetrics fontMetricsInfo = g.getFontMetrics( g.getFont() );
		// The description sits 20 scaled px plus half a text line below the text baseline, raised
		// by half its own ascent.
		int yRightInfoText = (int)( yLeftNameText + fontMetrics.getHeight()/2 + 20 * sizeRatioY ) - fontMetricsInfo.getAscent()/2;
        
		if( model.current(new Object[0]).getDescription(new Object[0]) != null)
			g.drawString(model.current(new Object[0]).getDescription(new Object[0]), (int)( 43 * sizeRatioX), yRightInfoText);
		
		g.dispose();
		repaintSelfOrAncestor();
	}
	
	/**
	 * Every repaint request in this class passes through here, so topLevelRepaint applies to all
	 * of them.
	 */
	private void repaintSelfOrAncestor(){
		(this.topLevelRepaint ? this.getTopLevelAncestor() : this).repaint();
	}
	
	private void updateCursor( Cursor cursor ){
		// mouseMoved calls this on each move; setCursor runs only when the type changes.
		if( this.getCursor().getType() == cursor.getType() ) return;
		
		this.setCursor( cursor );
	}
	
	public void showNext(){
		if( !model.hasForward(new Object[0]) ) return;
		
		// forward() moves the model before the animation, so current() already returns newImg
		// during the transition.
		ImageHolder oldImg = model.current(new Object[0]);
		ImageHolder newImg = model.forward(new Object[0]);
		
		if( this.currentAnimator != null && this.currentAnimator.isRunning() )
			this.currentAnimator.cancel();
		
		if( this.animator != null && this.animator.isRunning() )
			this.animator.cancel();
		
		int width = this.getWidth();
		int height = this.getHeight();
		
		// The prerendered banner is replaced by a blank buffer at the current size, which the
		// transition draws into.
		this.buffer = createBuffer(new Object[] { width, height });	
		
		this.animator = new Animator.Builder()
					.setRepeatCount( 1 )
					.setStartDirection( Animator.Direction.FORWARD )
					.setDuration( 750, TimeUnit.MILLISECONDS )
					.addTarget( new ImageTransition(this, this.buffer, oldImg, newImg) )
					.build();
		
		this.animator.start();
	}
	
	public void showPrevious(){
		if( !model.hasBack(new Object[0]) ) return;
		
		ImageHolder currentImg = model.current(new Object[0]);
		ImageHolder previousImg = model.back(new Object[0]);
		
		if( this.currentAnimator != null && this.currentAnimator.isRunning() )
			this.currentAnimator.cancel();
		
		if( this.animator != null && this.animator.isRunning() )
			this.animator.cancel();
		
		int width = this.getWidth();
		int height = this.getHeight();
		
		this.buffer = createBuffer(new Object[] { width, height });	
		
		// Holders go in earlier-first order as in showNext; the BACKWARD direction plays that
		// transition in reverse.
		this.animator = new Animator.Builder()
					.setRepeatCount( 1 )
					.setStartDirection( Animator.Direction.BACKWARD )
					.setDuration( 750, TimeUnit.MILLISECONDS )
					.addTarget( new ImageTransition(this, this.buffer, previousImg, currentImg ) )
					.build();
		
		this.animator.start();
	}

	/*
	 * listeners
	 * 
	 */
	
	@Override
	public void mouseClicked(MouseEvent e) {
		// Arrow rectangles are tested even while an arrow is hidden; the step method then returns
		// at once, and the holder's action does not run.
		if( this.leftBounds.contains( e.getX(), e.getY() ) ){ 
			this.showPrevious(); 
		}else if( this.rightBounds.contains( e.getX(), e.getY() ) ){
			this.showNext();
		}else if( model.current(new Object[0]) != null ){
			model.current(new Object[0]).runAction(new Object[0]);
		}
	}
	
	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mouseDragged(MouseEvent e) {}

	@Override
	public void mouseMoved(MouseEvent e){
		
		// An arrow counts as hovered only while shown; a repaint follows only when a flag changes,
		// not on every move.
		if( model.hasBack(new Object[0]) && this.leftBounds.contains( e.getX(), e.getY() ) ){
			this.updateCursor( handCursor );
			
			if( ! this.leftHover ){
				this.leftHover = true;
				this.repaintSelfOrAncestor();
			}
			
			return;
		} 
		
		if( model.hasForward(new Object[0]) && this.rightBounds.contains( e.getX(), e.getY() ) ){
			this.updateCursor( handCursor );
			
			if( ! this.rightHover ){
				this.rightHover = true;
				this.repaintSelfOrAncestor();
			}
			
			return;
		}
		
		// Leaving both arrows clears both flags with a single repaint.
		if(this.rightHover || this.leftHover ){
			this.leftHover = false;
			this.rightHover = false;
			this.repaintSelfOrAncestor();
		}
		
		// Off the arrows, the hand cursor shows that a click will run the current holder's action.
		if( model.current(new Object[0]) != null && model.current(new Object[0]).hasAction(new Object[0]) ){
			this.updateCursor( handCursor );
		}else{
			this.updateCursor(  Cursor.getDefaultCursor() );
		}
	}
	
	/**
	 * args[0] must be an Animator; it is cancelled by the next showNext or showPrevious if still
	 * running.
	 */
	public void setCurrentAnimator(Object[] args) {
		this.currentAnimator = (Animator) args[0];
	}

	void setAnimating(Object[] args) {
		this.animating = (Boolean) args[0];
	}

	/**
	 * Static access to applyRenderingHints: args[0] is the panel, args[1] the graphics to
	 * configure.
	 */
	static void applyRenderingHintsTo(Object[] args) {
		((BannerPanel) args[0]).applyRenderingHints(new Object[] { args[1] });
	}

	/**
	 * Lets a holder of the panel reference in args[0] request a repaint that honours
	 * topLevelRepaint.
	 */
	static void refresh(Object[] args) {
		((BannerPanel) args[0]).repaintSelfOrAncestor();
	}

	static Color getOverlayColor() {
		return overlayColor;
	}
	
	public void setFonts(Font leftFont, Font rightFont ){
		this.leftFont = leftFont;
		this.rightFont = rightFont;
	}
	
	public Font getLeftFont() {
		return leftFont;
	}
	
	public Font getRightFont() {
		return rightFont;
	}
	
	/**
	 * Takes effect at the next repaintBuffer or paint; nothing is redrawn here.
	 */
	public void setShowImage(boolean showImage) {
		this.showImage = showImage;
	}
	
	public boolean isShowImage(Object[] args) {
		return showImage;
	}

	public void setTopLevelRepaint(boolean topLevelRepaint) {
		this.topLevelRepaint = topLevelRepaint;
	}
}
