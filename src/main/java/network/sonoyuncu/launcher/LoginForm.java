package network.sonoyuncu.launcher;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import network.sonoyuncu.launcher.installer.minecraft.MinecraftLibraryInstaller;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftAssetsJson;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftJson;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson;
import network.sonoyuncu.launcher.profile.Profile;
import unnamed.AbstractCommand;
import unnamed.FieldBorder;
import unnamed.ImagePanel;
import unnamed.ProgressBar;
import unnamed.RenderingComponent;
import unnamed.StyledPasswordField;
import unnamed.TextButton;
import unnamed.TextLabel;
import unnamed.TitleBarPanel;
import unnamed.UpperCaseDocument;

/**
 * The launcher's main window: an undecorated frame with its title bar over the page. The page's
 * header switches the content between the login column and the links page; the main button
 * logs in to the network's server with the name and password, then installs the profile's
 * version and starts it, and closes the window.
 */
public class LoginForm extends JFrame implements Toggle, EventSink, Lifecycle {

	private static final long serialVersionUID = 1L;

	private static RenderingComponent[] renderingComponents = new RenderingComponent[0];

	final TextButton loginButton;
	final StyledPasswordField passwordField;
	final JTextField nameField;
	final ImageLabel iconLabel;
	private final ProgressBar progress = new ProgressBar();

	private final Launcher2 launcher;
	private final ErrorReport theme;
	private final JPanel page;
	private final JPanel content;

	public LoginForm(Launcher2 launcher, ErrorReport theme, Settings settings) {
		super(launcher.getTitle(new Object[0]));
		this.launcher = launcher;
		this.theme = theme;
		Profile profile = launcher.getProfile(new Object[0]);
		String username = profile.getUsername(new Object[0]);
		String version = profile.getVersion(new Object[0]);
		Font font = theme.getFont(new Object[0]) != null ? theme.getFont(new Object[0]) : new Font(Font.SANS_SERIF, Font.PLAIN, 16);
		BufferedImage blank = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		BufferedImage linkIcon = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
		setUndecorated(true);
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		TitleBarPanel titleBar = new TitleBarPanel(this);
		titleBar.setListener(new Object[] { new FrameSizer(this) });
		titleBar.setImages(new Object[] { new BufferedImage(12, 12, BufferedImage.TYPE_INT_ARGB), new BufferedImage(12, 12, BufferedImage.TYPE_INT_ARGB),
				new BufferedImage(12, 12, BufferedImage.TYPE_INT_ARGB), 10 });
		titleBar.setColors(new Object[] { Color.LIGHT_GRAY, Color.WHITE });
		titleBar.setBackground(Color.BLACK);
		titleBar.setPreferredSize(new Dimension(0, 30));

		ToggleLabel header = new ToggleLabel(username, version, this);
		header.setBorder(new unnamed.Border());
		header.setFonts(new Object[] { font, font.deriveFont(Font.BOLD) });

		nameField = new JTextField(new UpperCaseDocument(16), username, 16);
		nameField.setOpaque(false);
		nameField.setBorder(new FieldBorder(Color.WHITE));
		nameField.setFont(font);
		nameField.setForeground(Color.WHITE);
		passwordField = new StyledPasswordField(Color.WHITE, font, Color.WHITE, new Dimension(200, 40), 16, 20);
		passwordField.addMouseListener(new PasswordClearListener(this));
		passwordField.getDocument().addDocumentListener(new EditEnableListener(this));
		JPanel form = new JPanel(new ScaledLayout(1051, 600, 300, new int[] { 20 }, 1.0, new ScaleCalculator(this)));
		form.setOpaque(false);
		form.add(nameField);
		form.add(passwordField);
		progress.setPreferredSize(new Dimension(200, 8));
		form.add(progress);

		JPanel links = new JPanel(new ScaledEdgeLayout());
		links.setOpaque(false);
		links.add(new ImagePanel(blank));
		List<?> entries = Main.configEntries;
		if (entries != null && entries.size() >= 3) {
			NavigationBar bar = new NavigationBar(String.valueOf(entries.get(0)), linkIcon, String.valueOf(entries.get(1)), linkIcon,
					String.valueOf(entries.get(2)), linkIcon);
			bar.setHandler(new Object[] { this });
			bar.setFont(font);
			links.add(bar);
		}

		content = new JPanel(new CardLayout());
		content.setOpaque(false);
		content.add(form, "form");
		content.add(links, "links");

		loginButton = new TextButton(version, 80, new AbstractCommand() {
			@Override
			public void execute(Object[] args) {
				LoginForm.this.loginButton.setEnabled(false);
				LoginForm.this.launcher.getDispatcher(new Object[0]).call(new Object[] { (Runnable) LoginForm.this::login });
			}
		});
		loginButton.setEnabled(false);
		JPanel footer = footer(new Object[] { font, launcher.getTitle(new Object[0]), username, version, blank });
		iconLabel = (ImageLabel) footer.getComponent(0);

		page = new JPanel(new PageLayout());
		page.setBackground(Color.DARK_GRAY);
		page.add(new ImagePanel(new BufferedImage(193, 137, BufferedImage.TYPE_INT_ARGB)), PageRegion.LOGO);
		page.add(header, PageRegion.HEADER);
		page.add(content, PageRegion.CONTENT);
		page.add(loginButton, PageRegion.MAIN_BUTTON);
		page.add(footer, PageRegion.FOOTER);

		JPanel root = new JPanel(new BorderLayout());
		root.add(titleBar, BorderLayout.NORTH);
		root.add(page, BorderLayout.CENTER);
		setContentPane(root);
		setSize(defaultSize(new Object[0]));
		setLocationRelativeTo(null);
		if (settings.isProfileCreated(new Object[0])) {
			header.clickSecond(new Object[0]);
		}
		String icon = launcher.getConfig(new Object[0]).getStore(new Object[0]).get(new Object[] { "icon" });
		if (icon != null) {
			settings.loadIcon(new Object[] { this, icon });
		}
	}

	/**
	 * Logs in with the name and password; the server's answer comes to onLoggedIn or onLoginRefused.
	 */
	private void login() {
		try {
			ServerConnector connector = launcher.getConnector(new Object[0]);
			connector.setCredentials(new Object[] { nameField.getText(), new String(passwordField.getPassword()) });
			connector.setListener(new Object[] { this });
			connector.connect(new Object[0]);
		} catch (Exception e) {
			launcher.logInfo(new Object[] { String.valueOf(e) });
			showFailure(null);
		}
	}

	/**
	 * Shows why the login or the install failed, if known, on the Swing thread, and enables the
	 * button again.
	 */
	private void showFailure(String reason) {
		SwingUtilities.invokeLater(() -> {
			if (reason != null) {
				ErrorReport.showError(new Object[] { theme, reason, getTitle() });
			}
			loginButton.setEnabled(true);
		});
	}

	/**
	 * The server accepted the login: keeps the name in the profile and goes on to play.
	 */
	@Override
	public void onLoggedIn(Object[] args) {
		launcher.getProfile(new Object[0]).setUsername(new Object[] { nameField.getText() });
		launcher.getDispatcher(new Object[0]).call(new Object[] { (Runnable) this::play });
	}

	/**
	 * The server refused the login, with its reason.
	 */
	@Override
	public void onLoginRefused(Object[] args) {
		showFailure(((Payload) args[0]).reason);
	}

	@Override
	public void onPause(Object[] args) {
	}

	@Override
	public void onResume(Object[] args) {
	}

	@Override
	public void onPacket(Object[] args) {
	}

	/**
	 * The connection closed; args[0] is the error that closed it, or null when either side
	 * simply closed it (a refusal was already shown by onLoginRefused).
	 */
	@Override
	public void onClose(Object[] args) {
		showFailure(args[0] == null ? null : String.valueOf(args[0]));
	}

	/**
	 * Installs the profile's version, starts it and closes the window.
	 */
	private void play() {
		try {
			Profile profile = launcher.getProfile(new Object[0]);
			VersionEntry entry = launcher.getVersionManifests(new Object[0]).findVersion(new Object[] { profile.getVersion(new Object[0]) });
			String versionId = entry.getVersion(new Object[0]).getId(new Object[0]);
			MinecraftVersionJson json = (MinecraftVersionJson) MinecraftJson
					.load(new Object[] { entry.getVersion(new Object[0]).getUrl(new Object[0]), MinecraftVersionJson.class });
			MinecraftAssetsJson assets = MinecraftAssetsJson.create(new Object[] { launcher, json.getAssetIndex(new Object[0]) });
			MinecraftLibraryInstaller installer = new MinecraftLibraryInstaller(launcher, json, assets, false, versionId);
			installer.setProgress(new Object[] { (BiConsumer<Long, Long>) (done, count) -> progress.setValueAndMaximum(new Object[] { done, count }) });
			installer.run(new Object[0]);
			String[] arguments = new ArgumentResolver(launcher).expandArguments(new Object[] { json }).getArguments(new Object[0]);
			List<?> files = Launcher.collectLibraryFiles(new Object[] { installer.getLibraryTasks(new Object[0]) });
			if (Launcher.launchGame(new Object[] { launcher, json, arguments, installer.getClientJar(new Object[0]), files })) {
				new SessionDisposer(this).execute(new Object[0]);
			}
		} catch (Exception e) {
			launcher.logInfo(new Object[] { String.valueOf(e) });
			showFailure(String.valueOf(e));
		}
	}

	/**
	 * The footer: the player's icon, the launcher's title and the status lines, each at its
	 * width. args: the font, the title, the player's name, the version, the icon.
	 */
	static JPanel footer(Object[] args) {
		Font font = (Font) args[0];
		ImageLabel icon = new ImageLabel((String) args[2], (BufferedImage) args[4]);
		icon.setPreferredSize(new Dimension(100, 40));
		TextLabel title = new TextLabel((String) args[1], font, Color.WHITE, unnamed.Alignment.CENTER);
		title.setPreferredSize(new Dimension(200, 20));
		StatusLine status = new StatusLine();
		status.setFonts(new Object[] { font, font });
		status.setTexts(new Object[] { args[2], args[3] });
		status.setPreferredSize(new Dimension(150, 40));
		JPanel footer = new JPanel(new ComponentLayout());
		footer.setOpaque(false);
		footer.add(icon);
		footer.add(title);
		footer.add(status);
		return footer;
	}

	static RenderingComponent[] components() {
		return renderingComponents;
	}

	static void setRenderingComponents(RenderingComponent[] value) {
		renderingComponents = value;
	}

	/**
	 * The window's size when it is not maximized: 1280 wide at the page's proportions.
	 */
	static Dimension defaultSize(Object[] args) {
		return new Dimension(1280, 1051 * 1280 / 1920);
	}

	/**
	 * args[0] is the graphics configuration; returns its screen less the task bars.
	 */
	static Dimension maximizedSize(Object[] args) {
		GraphicsConfiguration configuration = (GraphicsConfiguration) args[0];
		Rectangle bounds = configuration.getBounds();
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(configuration);
		return new Dimension(bounds.width - insets.left - insets.right, bounds.height - insets.top - insets.bottom);
	}

	static JPanel getPage(Object[] args) {
		return ((LoginForm) args[0]).page;
	}

	/**
	 * args: the window, the number of steps it fades out in.
	 */
	static void fadeOut(Object[] args) throws InterruptedException {
		LoginForm form = (LoginForm) args[0];
		int steps = (Integer) args[1];
		for (int i = steps - 1; i > 0; i--) {
			try {
				form.setOpacity((float) i / steps);
			} catch (UnsupportedOperationException e) {
				return;
			}
			Thread.sleep(20);
		}
	}

	@Override
	public boolean selectFirst(Object[] args) {
		((CardLayout) content.getLayout()).show(content, "form");
		return true;
	}

	@Override
	public boolean selectSecond(Object[] args) {
		((CardLayout) content.getLayout()).show(content, "links");
		return true;
	}

	@Override
	public void onFirstItem(Object[] args) {
		new BrowserOpener(String.valueOf(Main.configEntries.get(0))).run();
	}

	@Override
	public void onSecondItem(Object[] args) {
		new BrowserOpener(String.valueOf(Main.configEntries.get(1))).run();
	}

	@Override
	public void onThirdItem(Object[] args) {
		new BrowserOpener(String.valueOf(Main.configEntries.get(2))).run();
	}
}
