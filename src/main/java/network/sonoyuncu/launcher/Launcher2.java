/*
 * Starts the launcher. The constructor registers the object as the shared instance, installs a
 * security manager and shows a LauncherFrame progress window. It then builds, in this order, the
 * log filter, fonts, game directories, configuration, optional server connector, version
 * manifests, profile, call dispatcher, settings, login window and console, and finally disposes
 * the frame and registers a shutdown hook. Most calls go through private static helpers. Each
 * helper lazily links a CallSite into its own slot of CallSiteLinkage.cells and invokes the target
 * with a receiver, an Object[] of arguments and a long key. Text comes from decodeString and small
 * ints from decodeInt, which read string and long tables that the static initializer fills. The
 * static state field is zero after class initialization and drives checkFlag, and a nonzero flag
 * selects the full startup path everywhere in the constructor.
 */
package network.sonoyuncu.launcher;

import java.awt.Font;
import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.swing.JOptionPane;

import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionManifestJson$LatestInfo;
import network.sonoyuncu.launcher.json.models.LauncherConfigurationJSON;
import network.sonoyuncu.launcher.profile.Profile;
import network.sonoyuncu.launcher.profile.ProfileLoader;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;

public class Launcher2 {
   /**
    * The constructor builds this from an ArrayCollector holding the SONOYUNCU source and one store
    * value, and refreshes it right away. A false refresh result leads to the fatal-error call.
    * After that, the version count and the latest release are read from it.
    */
   private VersionManifestCache versionManifests;
   /**
    * Created before the configuration. It supplies the base directory handed to ProfileLoader and,
    * in some cases, to the profile as its game directory. It also supplies the natives directory
    * that is removed at startup.
    */
   private GameDirectories directories;
   /**
    * Filled from ProfileLoader. On the nonzero-flag path, a null result is replaced by a freshly
    * built default Profile, so from there on this is never null on that path.
    */
   private Profile profile;
   /**
    * Created and started only on the nonzero-flag path, after the natives directory has been
    * cleaned. With a zero flag it stays null, and getDispatcher and getDispatcherOf hand that null
    * back unchanged.
    */
   private CallDispatcher dispatcher;
   private String userDir;
   /**
    * Assigned right after the flag is read, before the security manager or any other field is set.
    * Code that reads it during construction therefore sees a partly built launcher whose later
    * fields are still null.
    */
   public static Launcher2 instance;
   /**
    * Built near the end of the constructor from this launcher and the profileCreated result, then
    * passed into LoginForm. It stays null if the nonzero-flag path is not taken.
    */
   private Settings settings;
   /**
    * Installed as a context-wide Log4j filter by initLogFilter. From that point on it can see log
    * events, including the constructor's own later info messages.
    */
   private SendCompletionListener logFilter;
   /**
    * Shown only after the console has started, and shown before the splash frame is disposed.
    */
   private LoginForm mainWindow;
   /**
    * Constructed with this launcher, then loaded and filled in that order before anything reads
    * its store. verifyRuntime and the store lookups that set the window title and the manifest
    * source read from it.
    */
   private ConfigSource config;
   /**
    * Set to 0 at the start of the static initializer. checkFlag turns 0 into 77 and any other
    * value into 0, and that flag chooses the branches in the constructor, verifyRuntime and
    * loadProfile.
    */
   private static int state;
   /**
    * Written only through setLaunchThread. The constructor never assigns it, so getLaunchThread
    * returns null until some caller stores a thread.
    */
   private LaunchThread launchThread;
   /**
    * Assigned only inside the nonzero-flag branch. The constructor then passes it to callActivate
    * whatever the flag is, so with a zero flag that call receives a null receiver.
    */
   private DispatchThread dispatchThread;
   /**
    * Created and started just before the main window becomes visible, on the nonzero-flag path
    * only.
    */
   private Controller console;
   /**
    * Assigned during construction only when the launcher.server system property is present.
    * Otherwise it stays null until setConnector stores something.
    */
   private ServerConnector connector;
   /**
    * Built from this launcher and the directories' base directory. Its result becomes the profile,
    * or null when nothing was loaded.
    */
   private ProfileLoader profileLoader;
   /**
    * An ErrorReport that receives six font keys one after another during construction and is later
    * passed to LoginForm. The Font values those calls return are not kept here.
    */
   private ErrorReport theme;
   /**
    * Read from a system property whose name comes from decodeString. It stays null if the read
    * throws, and then the home-directory log line is skipped.
    */
   private String homeDir;

   /**
    * Returns null when the launcher.server property was absent at construction and setConnector
    * has not been called since.
    */
   public ServerConnector getConnector(Object[] args) {
      return this.connector;
   }

   /**
    * Non-null once the constructor has passed its configuration step. Any earlier caller, or code
    * reached through instance before that step, gets null.
    */
   public ConfigSource getConfig(Object[] args) {
      return this.config;
   }

   /**
    * Either returns normally or ends the JVM. It returns only when the flag is nonzero and the
    * enabled check on the configuration returns true. With a zero flag it exits with status 1 or 0
    * according to that check. A false check on the nonzero path, or any Exception, shows an error
    * dialog and exits with status 0.
    */
   private void verifyRuntime(Object[] args) {
      // Read again here rather than taken from the constructor, so a setState call made before
      // this point changes which branch runs.
      int flag = checkFlag();

      try {
         // Goes through call site cell 0 with the configuration as receiver and no arguments, and
         // turns the boolean into 1 or 0 so the same value can feed System.exit. Example: flag 77
         // with a true result returns at once, while flag 0 with a true result exits with status
         // 1.
         int result = callIsEnabled(this.config, new Object[0], 87907510449447801L) ? 1 : 0;
         if (flag != 0) {
            if (result != 0) {
               return;
            }

            // Reached only on the nonzero-flag path when the enabled check returned false. Message
            // text and title key both come from decodeString.
            String text = decodeString(26423, 4044);
            String titleKey = decodeString(26374, 13195);
            // Type 0 is JOptionPane.ERROR_MESSAGE, and the null parent centres the dialog on the
            // screen. The title is the looked-up value followed by a decoded suffix, and
            // String.valueOf turns a null lookup result into the text "null" instead of failing.
            JOptionPane.showMessageDialog(
               null, 
               text, 
               new StringBuilder(String.valueOf(callLookup(new Object[]{titleKey}, 81147200416671321L))).append(decodeString(26404, 31258)).toString(), 
               0
            );
            // Forces the exit status to 0 on this path, whatever the check returned.
            result = 0;
         }

         // A zero flag jumps straight here with status 1 or 0. The failed-check dialog path also
         // ends here, with status 0.
         System.exit(result);
      } catch (Exception e) {
         // Catches any Exception from the check, the decoding or the dialog, including checked
         // ones passed through the call-site helpers. It logs at WARN with the stack trace and
         // then uses a second pair of decoded strings. Errors are not caught and propagate to the
         // caller.
         LogManager.getRootLogger().log(Level.WARN, decodeString(26413, -30880), e);
         String text = decodeString(26425, -14738);
         String titleKey = decodeString(26408, -5481);
         JOptionPane.showMessageDialog(
            null, 
            text, 
            new StringBuilder(String.valueOf(callLookup2(new Object[]{titleKey}, 81147200416671321L))).append(decodeString(26418, 21761)).toString(), 
            0
         );
         // The error path also exits with status 0, the same as the failed-check path.
         System.exit(0);
      }
   }

   /**
    * Null until the constructor reaches the dispatcher step on the nonzero-flag path.
    */
   public CallDispatcher getDispatcher(Object[] args) {
      return this.dispatcher;
   }

   public GameDirectories getDirectories(Object[] args) {
      return this.directories;
   }

   /**
    * Reads the shared static that checkFlag is based on, with no synchronisation.
    */
   public static int getState() {
      return state;
   }

   /**
    * Maps state 0 to the nonzero value 77 and every other state to 0. For example, state 0 gives
    * 77, so flag != 0 tests pass, while state 5 gives 0, so the constructor skips most of its
    * steps.
    */
   public static int checkFlag() {
      return getState() == 0 ? 77 : 0;
   }

   /**
    * Expects args[0] to be a LauncherFrame and args[1] a String; any other types throw
    * ClassCastException. The title key is the same decoded entry used by the error path of
    * verifyRuntime.
    */
   private void showFatalError(Object[] args) {
      LauncherFrame frame = (LauncherFrame)args[0];
      String text = (String)args[1];
      String titleKey = decodeString(26408, -5481);
      // The splash frame is the parent, so the modal dialog sits over it and blocks until
      // dismissed. The frame is then disposed and the JVM exits with status 1, so this method
      // never returns.
      JOptionPane.showMessageDialog(
         frame, 
         text, 
         callLookup3(new Object[]{titleKey}, 81147200416671321L), 
         0
      );
      frame.dispose();
      System.exit(1);
   }

   public Profile getProfile(Object[] args) {
      return this.profile;
   }

   /**
    * args[0] must be a String, or the cast throws. The message goes to the Log4j root logger at
    * INFO, where the filter from initLogFilter can see it once installed.
    */
   public void logInfo(Object[] args) {
      String message = (String)args[0];
      LogManager.getRootLogger().info(message);
   }

   /**
    * Null when the constructor ran with a zero flag, because the thread is created only in the
    * nonzero-flag branch.
    */
   public DispatchThread getDispatchThread(Object[] args) {
      return this.dispatchThread;
   }

   /**
    * Changes the value that later checkFlag calls see. The constructor reads the flag once into a
    * local at its start, but verifyRuntime and loadProfile call checkFlag again, so a change made
    * during construction can split the branches between them.
    */
   public static void setState(int value) {
      state = value;
   }

   /**
    * args[0] is cast to ServerConnector; a null element is accepted and clears the connector.
    */
   public void setConnector(Object[] args) {
      this.connector = (ServerConnector)args[0];
   }

   /**
    * Holds whatever the decoded system property returned, which may be null.
    */
   public String getHomeDir(Object[] args) {
      return this.homeDir;
   }

   /**
    * Takes a ConfigSource from args[0], copies its configuration entries into Main.configEntries
    * and logs how many there are. On the nonzero-flag path it returns quietly when the source or
    * its configuration is null. On any path it returns when the source reports it is not loaded.
    */
   private void loadProfile(Object[] args) throws Exception {
      ConfigSource source = (ConfigSource)args[0];
      int flag = checkFlag();
      // Guards the later dispatch calls against a null source, but only when the flag is nonzero.
      if (flag != 0 && source == null) {
         return;
      }

      // Goes through cell 5. A missing configuration object ends the method before the loaded
      // check, leaving Main.configEntries untouched.
      if (flag != 0 && callGetConfiguration(source, new Object[0], 84960712250501253L) == null) {
         return;
      }

      // Goes through cell 6. A source that is present but not loaded also leaves
      // Main.configEntries as it was.
      if (!callIsLoaded(source, new Object[0], 92946067020157341L)) {
         return;
      }

      // The entries are fetched again through cells 8 and 7 and copied into a new ArrayList. Later
      // edits to Main.configEntries therefore do not reach the list the configuration holds, and a
      // null entries list makes the ArrayList constructor throw NullPointerException.
      Main.configEntries = new ArrayList<>(callGetEntries(callGetConfiguration2(source, new Object[0], 84960712250501253L), new Object[0], 73176084938514483L));
      // Fetches the configuration and entries a third time through cells 10 and 9 and logs the
      // size of that live list, not of the copy. Example: three entries give the decoded prefix,
      // then "3", then the decoded suffix.
      String message = new StringBuilder(decodeString(26401, 6035))
         .append(callGetEntries2(callGetConfiguration3(source, new Object[0], 84960712250501253L), new Object[0], 73176084938514483L).size())
         .append(decodeString(26410, -27016))
         .toString();
      callLogInfo(this, new Object[]{message}, 96012802509434236L);
   }

   public LaunchThread getLaunchThread(Object[] args) {
      return this.launchThread;
   }

   /**
    * The hook thread runs a ShutdownTask for this launcher when the JVM shuts down, including
    * after System.exit. Because the constructor registers it last, an exit from verifyRuntime or a
    * fatal error earlier in startup does not run it.
    */
   private void registerShutdownHook(Object[] args) {
      Runtime.getRuntime().addShutdownHook(new Thread(new ShutdownTask(this)));
   }

   /**
    * Static access to the dispatcher of the launcher passed as args[0]; a non-Launcher2 element
    * throws ClassCastException.
    */
   static CallDispatcher getDispatcherOf(Object[] args) {
      return ((Launcher2)args[0]).dispatcher;
   }

   /**
    * Runs the whole startup in a fixed order, updating the splash frame between steps. Each
    * dispatch helper throws whatever its target threw, so a failure at any step leaves the
    * constructor with the splash still open. Exits inside verifyRuntime or the fatal-error call
    * end the JVM before the later steps.
    */
   public Launcher2() throws Throwable {
      // Read once here and reused for every branch below, so the constructor follows one
      // consistent path even if state changes later.
      int flag = checkFlag();
      // Published before the security manager is installed, so anything reached during
      // construction can find the launcher through the static field.
      instance = this;
      // Installed before any property read or file access, so every later step runs under its
      // checks. If the runtime refuses to install a security manager, this call throws and
      // construction stops here.
      System.setSecurityManager(new SecurityGuard());
      String message = decodeString(26412, 10792);
      callLogInfo2(this, new Object[]{message}, 96012802509434236L);

      try {
         // System.getProperty throws SecurityException when the new manager denies the read. The
         // catch prints the trace and leaves homeDir null, and startup continues.
         this.homeDir = System.getProperty(decodeString(26389, 18853));
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         // Same handling as the previous read. A denied read leaves userDir null, and the log line
         // then drops its second part.
         this.userDir = System.getProperty(decodeString(26426, -24595));
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (flag != 0) {
         // Logs only for a non-empty home directory. The user directory is appended after a
         // decoded separator only when it is non-empty, otherwise an empty suffix is used.
         if (this.homeDir != null && !this.homeDir.isEmpty()) {
            StringBuilder builder = new StringBuilder(decodeString(26429, 23177)).append(this.homeDir);
            String suffix = this.userDir;
            if (suffix != null && !suffix.isEmpty()) {
               suffix = new StringBuilder(decodeString(26416, 3698)).append(this.userDir).toString();
            } else {
               suffix = "";
            }

            message = builder.append(suffix).toString();
            callLogInfo3(this, new Object[]{message}, 96012802509434236L);
         }

         // The only place the dispatch thread is created, so with a zero flag the following
         // activation call receives a null receiver.
         this.dispatchThread = new DispatchThread(this);
      }

      // Cell 14 activates the dispatch thread before the splash frame is even built.
      callActivate(this.dispatchThread, new Object[0], 101430434106484523L);
      LauncherFrame frame = new LauncherFrame();

      // Every setProgress call below passes the value from this same id and key pair as its second
      // element; only the step and the text vary.
      int progress = decodeInt(23171, 8450857214799938125L);
      String text = decodeString(26384, -13401);
      // The arguments are {step, value, text}. Literal steps run 0, 1, 2, 3 and 5, and later steps
      // come from decodeInt.
      callSetProgress(frame, new Object[]{0, progress, text}, 97406145413833591L);
      // Centring happens before setVisible, so the splash first appears already centred on the
      // screen.
      frame.setLocationRelativeTo(null);
      frame.setVisible(true);
      message = decodeString(26421, 32183);
      callLogInfo4(this, new Object[]{message}, 96012802509434236L);
      // Installs the log filter through cell 17 early, so all of the constructor's later info
      // messages can reach it.
      callInitLogFilter(this, new Object[0], 78018352250375895L);
      message = decodeString(26411, 4835);
      callLogInfo5(this, new Object[]{message}, 96012802509434236L);
      progress = decodeInt(14681, 1733903491687342483L);
      text = decodeString(26414, -2920);
      callSetProgress2(frame, new Object[]{1, progress, text}, 97406145413833591L);
      message = decodeString(26419, 14123);
      callLogInfo6(this, new Object[]{message}, 96012802509434236L);
      // Created before the fonts are requested, since all six font calls use it as receiver.
      this.theme = new ErrorReport();
      String fontKey = decodeString(26380, -30610);
      // Six font requests through cells 21 to 26 with different decoded keys, in this order. Each
      // returned Font is ignored here, and any failure stops construction.
      callLoadFont(this.theme, new Object[]{fontKey}, 69100997336430697L);
      fontKey = decodeString(26405, 28846);
      callLoadFont2(this.theme, new Object[]{fontKey}, 69100997336430697L);
      fontKey = decodeString(26377, 16692);
      callLoadFont3(this.theme, new Object[]{fontKey}, 69100997336430697L);
      fontKey = decodeString(26387, -11258);
      callLoadFont4(this.theme, new Object[]{fontKey}, 69100997336430697L);
      fontKey = decodeString(26376, 30261);
      callLoadFont5(this.theme, new Object[]{fontKey}, 69100997336430697L);
      fontKey = decodeString(26383, -27472);
      callLoadFont6(this.theme, new Object[]{fontKey}, 69100997336430697L);
      message = decodeString(26430, -19719);
      callLogInfo7(this, new Object[]{message}, 96012802509434236L);
      progress = decodeInt(14681, 1733903491687342483L);
      text = decodeString(26417, 11098);
      callSetProgress3(frame, new Object[]{2, progress, text}, 97406145413833591L);
      message = decodeString(26403, -11596);
      callLogInfo8(this, new Object[]{message}, 96012802509434236L);
      // Directories come before the configuration and are later used for the profile loader, the
      // game directory and the natives cleanup.
      this.directories = new GameDirectories();
      progress = decodeInt(14681, 1733903491687342483L);
      text = decodeString(26431, -20945);
      callSetProgress4(frame, new Object[]{3, progress, text}, 97406145413833591L);
      message = decodeString(26378, -1286);
      callLogInfo9(this, new Object[]{message}, 96012802509434236L);
      // The configuration is built with this launcher, then loaded through cell 32 and filled
      // through cell 33. Both happen before its store is read for the title and for the manifest
      // source.
      this.config = new ConfigSource(this);
      callLoad(this.config, new Object[0], 88602224051189124L);
      callFillStore(this.config, new Object[0], 67747793522927995L);
      ConfigSource loadedConfig = this.config;
      // Cell 34 receives this launcher with the configuration as the only element of the argument
      // array.
      callLoadProfile(this, new Object[]{loadedConfig}, 92636497242727585L);
      // the network's server, from the launcher.server setting (host:port)
      String server = System.getProperty("launcher.server");
      if (server != null) {
         // Splits at the last colon, so a value such as "srv:25565" gives host "srv" and port
         // 25565. A value with no colon makes substring(0, -1) throw, and a non-numeric port makes
         // parseInt throw NumberFormatException; either one ends construction.
         int colon = server.lastIndexOf(':');
         this.setConnector(new Object[]{new ServerConnector(this, server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)))});
      }
      // The store is fetched only after the load and fill steps above.
      ObjectStore store = callGetStore(this.config, new Object[0], 65217149923155055L);
      String storeKey = decodeString(26420, -3579);
      // The window title is the store value for a decoded key, then Branding.suffix, then a
      // decoded tail. A null store value becomes the text "null".
      Branding.title = new StringBuilder(String.valueOf(callGet(store, new Object[]{storeKey}, 70467251502700449L)))
         .append(Branding.suffix)
         .append(decodeString(26371, 32252))
         .toString();
      message = decodeString(26379, -10391);
      callLogInfo10(this, new Object[]{message}, 96012802509434236L);
      // Cell 38, with this launcher as receiver and no arguments, runs after the title is set and
      // before the manifests are built.
      callVerifyRuntime(this, new Object[0], 80497084097293517L);
      progress = decodeInt(14681, 1733903491687342483L);
      text = decodeString(26375, 24895);
      callSetProgress5(frame, new Object[]{5, progress, text}, 97406145413833591L);
      message = decodeString(26370, -5460);
      callLogInfo11(this, new Object[]{message}, 96012802509434236L);
      // The collector gets one entry pairing the SONOYUNCU source with a store value, and the
      // built result becomes versionManifests.
      ArrayCollector collector = new ArrayCollector();
      ConfigSource2 source = ConfigSource2.SONOYUNCU;
      ObjectStore installerStore = callGetStore2(this.config, new Object[0], 65217149923155055L);
      storeKey = decodeString(26372, -10473);
      String storeValue = callGet2(installerStore, new Object[]{storeKey}, 70467251502700449L);
      // Cell 44 returns the collector, so the add and the build run as one chain; cell 43 then
      // turns it into the cache.
      this.versionManifests = callBuild(callAdd(collector, new Object[]{source, storeValue}, 82985654504451088L), new Object[0], 93107037208748915L);
      // The boolean from cell 45 decides whether the fatal-error call is made. It is also reused
      // as the starting value for profileCreated.
      boolean valid = callRefresh(this.versionManifests, new Object[0], 73280007375391269L);
      if (flag != 0) {
         if (!valid) {
            String error = decodeString(26415, 1424);
            // Passes the splash frame and a decoded message, the same two-element shape that
            // showFatalError reads.
            callShowFatalError(this, new Object[]{frame, error}, 75816491085022835L);
         }

         // Logs the version count from cell 47 followed by a decoded suffix.
         message = new StringBuilder(String.valueOf(callCountVersions(this.versionManifests, new Object[0], 85941762428792056L))).append(decodeString(26400, 2413)).toString();
         callLogInfo12(this, new Object[]{message}, 96012802509434236L);
         // This step number comes from decodeInt rather than a literal.
         int step = decodeInt(24692, 7279759844276779195L);
         progress = decodeInt(14681, 1733903491687342483L);
         text = decodeString(26373, 30138);
         callSetProgress6(frame, new Object[]{step, progress, text}, 97406145413833591L);
         message = decodeString(26382, 11139);
         callLogInfo13(this, new Object[]{message}, 96012802509434236L);
         // The loader is built with this launcher and the base directory from cell 51, and its
         // result may be null.
         this.profileLoader = new ProfileLoader(this, callGetBaseDir(this.directories, new Object[0], 74589251154039699L));
         this.profile = callLoadProfile2(this.profileLoader, new Object[0], 77447577581773965L);
         // Resets the flag to false on this path, so profileCreated becomes true only when a
         // default profile is built below. With a zero flag, profileCreated keeps the refresh
         // result instead.
         valid = false;
      }

      boolean profileCreated = valid;
      Profile profile = this.profile;
      if (flag != 0) {
         // Logs a decoded note before the default profile is built.
         if (profile == null) {
            message = decodeString(26407, -87);
            callLogInfo14(this, new Object[]{message}, 96012802509434236L);
         }

         profile = this.profile;
         if (profile == null) {
            // The default profile gets a decoded username and the latest release version from the
            // manifests. Fullscreen is set to false, the shared folder to true, and memory to the
            // default value.
            Profile created = new Profile();
            String profileName = decodeString(26406, 18215);
            callSetUsername(created, new Object[]{profileName}, 89893875532418273L);
            // Reads the manifests' latest-info object through cell 56, then its release string
            // through cell 55.
            String versionId = callGetRelease(callGetLatest(this.versionManifests, new Object[0], 76525378233555930L), new Object[0], 89971293754098978L);
            callSetVersion(created, new Object[]{versionId}, 65327053642772191L);
            callSetFullscreen(created, new Object[]{false}, 86469678351793287L);
            callSetSharedFolder(created, new Object[]{true}, 76472692588652178L);
            // The boxed Long from cell 60 is unboxed into a long here, so a null result throws
            // NullPointerException.
            long value = callGetDefaultMemory(new Object[0], 86032715463073143L);
            callSetMemory(created, new Object[]{value}, 68731279180413494L);
            // Marks the profile as newly created; Settings receives this flag later.
            profileCreated = true;
            this.profile = created;
         }

         profile = this.profile;
      }

      // the stored value must be non-zero and within 256..32767
      boolean inRange = flag != 0
         && callGetMemory(profile, new Object[0], 88083803848024808L) != 0L
         && callGetMemory2(this.profile, new Object[0], 88083803848024808L) >= 256L
         && callGetMemory3(this.profile, new Object[0], 88083803848024808L) <= 32767L;
      // Only a failed range check leads here. On the nonzero-flag path memory is reset to the
      // default; on any path the profile's game directory is set to the base directory. An
      // in-range memory value leaves both untouched.
      if (!inRange) {
         if (flag != 0) {
            Profile current = this.profile;
            long value = callGetDefaultMemory2(new Object[0], 86032715463073143L);
            callSetMemory2(current, new Object[]{value}, 68731279180413494L);
            profile = this.profile;
         }

         // The game directory is set only in this branch. Example: a stored 128 gets the default
         // memory and the base directory, while a stored 4096 keeps whatever game directory it
         // had.
         File directory = callGetBaseDir2(this.directories, new Object[0], 74589251154039699L);
         callSetGameDir(profile, new Object[]{directory}, 65790098613436451L);
      }

      message = decodeString(26402, 19142);
      callLogInfo15(this, new Object[]{message}, 96012802509434236L);
      // Another step number from decodeInt, paired with the same value as the other progress
      // calls.
      int step = decodeInt(23972, 6330108381902308719L);
      progress = decodeInt(14681, 1733903491687342483L);
      text = decodeString(26386, -29190);
      callSetProgress7(frame, new Object[]{step, progress, text}, 97406145413833591L);
      message = decodeString(26409, -13534);
      callLogInfo16(this, new Object[]{message}, 96012802509434236L);
      // The natives directory comes from the directories object through cell 72.
      File file = callGetNativesDir(this.directories, new Object[0], 77906296685294901L);

      if (flag != 0) {
         // Removes any natives directory left from an earlier run before the dispatcher starts.
         // When the directory does not exist, nothing is deleted.
         if (file.exists()) {
            callDeleteRecursively(new Object[]{file}, 81711960617679672L);
         }

         message = decodeString(26381, -31391);
         callLogInfo17(this, new Object[]{message}, 96012802509434236L);
         step = decodeInt(16830, 296159443783424375L);
         progress = decodeInt(14681, 1733903491687342483L);
         text = decodeString(26427, -18342);
         callSetProgress8(frame, new Object[]{step, progress, text}, 97406145413833591L);
         message = decodeString(26385, -15160);
         callLogInfo18(this, new Object[]{message}, 96012802509434236L);
         // Created just after the cleanup and started through cell 78 before the settings and
         // login window are built.
         this.dispatcher = new CallDispatcher(this);
         message = decodeString(26388, -8244);
         callLogInfo19(this, new Object[]{message}, 96012802509434236L);
         callStart(this.dispatcher, new Object[0], 64491335681906822L);
         message = decodeString(26428, -14973);
         callLogInfo20(this, new Object[]{message}, 96012802509434236L);
         step = decodeInt(13206, 8692647682305485662L);
         progress = decodeInt(14681, 1733903491687342483L);
         text = decodeString(26391, 22255);
         callSetProgress9(frame, new Object[]{step, progress, text}, 97406145413833591L);
         message = decodeString(26390, 12294);
         callLogInfo21(this, new Object[]{message}, 96012802509434236L);
         // Settings learns whether the profile was created during this start; the value is false
         // when a loaded profile was used.
         this.settings = new Settings(this, profileCreated);
         // The login window receives this launcher, the font-loaded theme and the settings.
         this.mainWindow = new LoginForm(this, this.theme, this.settings);
         message = decodeString(26369, 23175);
         callLogInfo22(this, new Object[]{message}, 96012802509434236L);
         message = decodeString(26368, -5605);
         callLogInfo23(this, new Object[]{message}, 96012802509434236L);
         // The final progress call passes the same decoded value as both step and second element.
         step = decodeInt(14681, 1733903491687342483L);
         progress = decodeInt(14681, 1733903491687342483L);
         text = decodeString(26422, 11120);
         callSetProgress10(frame, new Object[]{step, progress, text}, 97406145413833591L);
         this.console = new Controller();
         // The console is started through cell 85 before the main window appears.
         callStart2(this.console, new Object[0], 64165656543520411L);
         // The main window is shown before the splash is disposed, so the two overlap briefly
         // instead of leaving a gap with no window.
         this.mainWindow.setVisible(true);
         frame.dispose();
         System.err.println(decodeString(26424, -15336));
         // Registered as the last step of the nonzero-flag path, after the splash is gone.
         callRegisterShutdownHook(this, new Object[0], 68978758022815575L);
      }

      try {
         // Runs only with a zero flag: it sets the RenderingComponent registry to a new five-slot
         // array.
         if (flag == 0) {
            unnamed.RenderingComponent.setRegistry(new unnamed.RenderingComponent[5]);
         }
      } catch (Exception e) {
         // unwrap returns the same exception, so it is rethrown unchanged; the constructor
         // declares throws Throwable.
         throw unwrap(e);
      }
   }

   static DispatchThread getDispatchThreadOf(Object[] args) {
      return ((Launcher2)args[0]).dispatchThread;
   }

   /**
    * Resolved through cell 87 with no receiver and an empty argument array.
    */
   public String getTitle(Object[] args) {
      return callGetTitle(new Object[0], 99329390667793334L);
   }

   /**
    * args[0] is cast to LaunchThread; a null element clears the field.
    */
   public void setLaunchThread(Object[] args) {
      this.launchThread = (LaunchThread)args[0];
   }

   public ErrorReport getTheme(Object[] args) {
      return this.theme;
   }

   /**
    * Builds the filter around this launcher and adds it to the current Log4j context.
    * getContext(false) returns the context for the caller's class loader, and the cast to the core
    * LoggerContext throws ClassCastException if another Log4j implementation is in use.
    */
   private void initLogFilter(Object[] args) throws Exception {
      this.logFilter = new SendCompletionListener(this);
      ((LoggerContext)LogManager.getContext(false)).addFilter(this.logFilter);
   }

   /**
    * Null until the console step near the end of the nonzero-flag path.
    */
   public Controller getConsole(Object[] args) {
      return this.console;
   }

   /**
    * Non-null once initLogFilter has run during construction.
    */
   public SendCompletionListener getLogFilter(Object[] args) {
      return this.logFilter;
   }

   public VersionManifestCache getVersionManifests(Object[] args) {
      return this.versionManifests;
   }

   /**
    * Returns its argument unchanged; the constructor's catch uses it to rethrow.
    */
   private static Exception unwrap(Exception e) {
      return e;
   }

   /**
    * Filled by the static initializer with one transformed string per table slot and read by
    * decodeString by index.
    */
   private static String[] encodedStrings;
   /**
    * The lazy cache for decodeString. A slot stays null until its first request and then holds the
    * interned result.
    */
   private static String[] decodedStrings;
   /**
    * Six longs filled by the static initializer and read by decodeInt.
    */
   private static long[] longKeys;
   /**
    * Six boxed ints filled lazily by decodeInt, one per long in longKeys.
    */
   private static Integer[] integerCache;

   // Fills the string table and the long key table from the packed data.
   static {
      // Any Throwable from the work below is rethrown unchecked and makes class initialization
      // fail. Nothing in the class can then be used.
      try {
         // Room for 56 strings, the same size as the decoded cache created later.
         String[] strings = new String[56];
         int stringCount = 0;
         // Runs before anything else, so checkFlag sees state 0 and yields 77 once the class is
         // ready.
         setState(0);
         String packed = "";
         int packedLength = ""
            .length();
         // The first chunk length is given directly. Every later length is the character stored
         // right after the previous chunk.
         char chunkLength = '\u0013';
         // Starts at -1 because the loop increments before it takes a substring, so the first
         // chunk starts at 0.
         int position = -1;
         nextChunk: while (true) {
            // Every chunk of the first packed string is transformed with seed 100; the second
            // packed string uses 102.
            int seed = 100;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
               int currentMode = mode;
               int modeCopy = mode;
               char[] chars = chunk.toCharArray();
               int charCount = chars.length;
               int charIndex = 0;
               int limit = charCount;
               char[] buffer = chars;
               int chunkSeed = seed;
               int pending;
               // A chunk of one character or fewer is transformed before its first length test.
               // Longer chunks test first and transform on the next pass.
               if (charCount <= 1) {
                  pending = 0;
               } else {
                  pending = 1;
               }
               while (true) {
                  if (pending != 0) {
                     int limitCopy = limit;
                     char[] bufferCopy = buffer;
                     int seedCopy = chunkSeed;
                     limit = limitCopy;
                     // Once charIndex reaches the chunk length, every character has been
                     // transformed. The chunk then becomes an interned string.
                     if (limitCopy <= charIndex) {
                        String decoded = new String(buffer).intern();
                        int finalLimit = limit;
                        // Mode -1 marks chunks of the first packed string and mode 0 those of the
                        // second, which is also where the long table is read.
                        switch (currentMode) {
                           case 0:
                              {
                                 strings[stringCount++] = decoded;
                                 // Steps past the chunk to the character that gives the next
                                 // length. Example: a chunk read as substring(0, 19) leaves
                                 // position at 19, charAt(19) gives the next length L, and after
                                 // the increment the next chunk is substring(20, 20 + L).
                                 if ((position += chunkLength) < packedLength) {
                                    chunkLength = packed.charAt(position);
                                    break;
                                 }
                                 // Publishes the strings once the second packed string is used up
                                 // and creates the empty decoded cache of the same size.
                                 encodedStrings = strings;
                                 decodedStrings = new String[56];
                                 // Every 8-character word of the long data is XORed with this
                                 // single key.
                                 long longKey = 879514040413967738L;
                                 long[] longs = new long[6];
                                 int longIndex = 0;
                                 String longData = "";
                                 int longDataLength = ""
                                    .length();
                                 int bytePosition = 0;
                                 nextLong: while (true) {
                                    int start = bytePosition;
                                    // Each long takes exactly 8 characters of the data string.
                                    bytePosition += 8;
                                    byte[] bytes = longData.substring(start, bytePosition).getBytes("");
                                    long[] target = longs;
                                    int slot = longIndex;
                                    longIndex++;
                                    // Builds the long big-endian from the eight bytes. Masking
                                    // with 0xff stops sign extension: a byte 0x80 would widen to
                                    // -128, but masked it contributes 128 in its slot.
                                    long word = (bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48
                                       | (bytes[2] & 0xffL) << 40 | (bytes[3] & 0xffL) << 32
                                       | (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
                                       | (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL;
                                    int longMode = -1;
                                    while (true) {
                                       int longModeCopy = longMode;
                                       // Each stored long is the assembled word XORed with the
                                       // fixed key.
                                       long value = word ^ longKey;
                                       switch (longMode) {
                                          case 0:
                                             target[slot] = value;
                                             // When the second long data string is used up, the
                                             // long table and the empty int cache are published
                                             // and the whole initializer loop ends.
                                             if (bytePosition >= longDataLength) {
                                                longKeys = longs;
                                                integerCache = new Integer[6];
                                                break nextChunk;
                                             }
                                             break;
                                          default:
                                             target[slot] = value;
                                             // When the first long data string ends, decoding
                                             // moves to the second one from position 0 and
                                             // continues in mode 0.
                                             if (bytePosition >= longDataLength) {
                                                longData = "";
                                                longDataLength = ""
                                                   .length();
                                                bytePosition = 0;
                                                break;
                                             }
                                             // More words remain in the first data string, so the
                                             // next word is read with mode -1 again.
                                             continue nextLong;
                                       }
                                       int nextStart = bytePosition;
                                       bytePosition += 8;
                                       byte[] nextBytes = longData.substring(nextStart, bytePosition).getBytes("");
                                       target = longs;
                                       slot = longIndex;
                                       longIndex++;
                                       word = (nextBytes[0] & 0xffL) << 56 | (nextBytes[1] & 0xffL) << 48
                                          | (nextBytes[2] & 0xffL) << 40 | (nextBytes[3] & 0xffL) << 32
                                          | (nextBytes[4] & 0xffL) << 24 | (nextBytes[5] & 0xffL) << 16
                                          | (nextBytes[6] & 0xffL) << 8 | nextBytes[7] & 0xffL;
                                       longMode = 0;
                                    }
                                 }
                              }
                           default:
                              // Stores the chunk and, while data remains, reads the next length
                              // and restarts the chunk loop with seed 100.
                              strings[stringCount++] = decoded;
                              if ((position += chunkLength) < packedLength) {
                                 chunkLength = packed.charAt(position);
                                 continue nextChunk;
                              }
                              // After the first packed string, switches to the second one with a
                              // first chunk length of 20, starting again from position -1.
                              packed = "";
                              packedLength = ""
                                 .length();
                              chunkLength = '\u0014';
                              position = -1;
                              break;
                        }
                        // The chunk after the switch, and every chunk of the second string, uses
                        // seed 102 and mode 0.
                        seed = 102;
                        position++;
                        chunk = packed.substring(position, position + chunkLength);
                        mode = 0;
                        break;
                     }
                     pending = 0;
                     continue;
                  }
                  // Transforms the character at charIndex in place in the chunk's own char array.
                  int xorSeed = chunkSeed;
                  char[] source = buffer;
                  int offset = charIndex;
                  while (true) {
                     char[] dest = source;
                     int destIndex = offset;
                     int xorBase = xorSeed;
                     char current = source[offset];
                     int key;
                     // The per-character key repeats every seven characters. Example: charIndex 9
                     // gives 9 % 7 = 2, which selects the third entry.
                     switch (charIndex % 7) {
                        case 0:
                           key = 25;
                           break;
                        case 1:
                           key = 100;
                           break;
                        case 2:
                           key = 70;
                           break;
                        case 3:
                           key = 28;
                           break;
                        case 4:
                           key = 27;
                           break;
                        case 5:
                           key = 118;
                           break;
                        default:
                           key = 104;
                           break;
                     }
                     // The character is XORed with seed ^ key. Example: seed 100 at charIndex 7
                     // uses key 25, so the mask is 100 ^ 25 = 125.
                     dest[destIndex] = (char) (current ^ (xorBase ^ key));
                     charIndex++;
                     // Both seeds are nonzero, so after every character control returns to the
                     // length test.
                     if (chunkSeed != 0) {
                        pending = 1;
                        break;
                     }
                     xorSeed = chunkSeed;
                     source = buffer;
                     offset = chunkSeed;
                  }
               }
            }
         }
      } catch (Throwable thrown) {
         // Throws the original Throwable without wrapping it, so the class fails to initialize
         // with that cause.
         throw rethrowUnchecked(thrown);
      }
   }

   /**
    * Returns the string for an id, transforming it only on first use and serving every later call
    * from decodedStrings. The id is XORed with 26401 and masked to 16 bits; for example, 26423
    * becomes 22. The int key only affects the transform on the first call for that slot, because
    * later calls return the cached value.
    */
   private static String decodeString(int id, int key) {
      id ^= 26401;
      id &= 65535;
      // A slot already filled is returned as it is, whatever key the current call passes.
      if (decodedStrings[id] == null) {
         char[] chars = encodedStrings[id].toCharArray();
         int offset;
         // The low byte of the first stored character selects an offset from this 256-way table;
         // the default branch covers the value 255.
         switch (chars[0] & 255) {
            case 0:
               offset = 9;
               break;
            case 1:
               offset = 15;
               break;
            case 2:
               offset = 135;
               break;
            case 3:
               offset = 227;
               break;
            case 4:
               offset = 238;
               break;
            case 5:
               offset = 145;
               break;
            case 6:
               offset = 136;
               break;
            case 7:
               offset = 214;
               break;
            case 8:
               offset = 147;
               break;
            case 9:
               offset = 69;
               break;
            case 10:
               offset = 206;
               break;
            case 11:
               offset = 195;
               break;
            case 12:
               offset = 110;
               break;
            case 13:
               offset = 200;
               break;
            case 14:
               offset = 133;
               break;
            case 15:
               offset = 32;
               break;
            case 16:
               offset = 223;
               break;
            case 17:
               offset = 6;
               break;
            case 18:
               offset = 105;
               break;
            case 19:
               offset = 151;
               break;
            case 20:
               offset = 56;
               break;
            case 21:
               offset = 108;
               break;
            case 22:
               offset = 216;
               break;
            case 23:
               offset = 113;
               break;
            case 24:
               offset = 154;
               break;
            case 25:
               offset = 63;
               break;
            case 26:
               offset = 11;
               break;
            case 27:
               offset = 12;
               break;
            case 28:
               offset = 150;
               break;
            case 29:
               offset = 53;
               break;
            case 30:
               offset = 168;
               break;
            case 31:
               offset = 207;
               break;
            case 32:
               offset = 14;
               break;
            case 33:
               offset = 1;
               break;
            case 34:
               offset = 132;
               break;
            case 35:
               offset = 174;
               break;
            case 36:
               offset = 96;
               break;
            case 37:
               offset = 43;
               break;
            case 38:
               offset = 80;
               break;
            case 39:
               offset = 122;
               break;
            case 40:
               offset = 208;
               break;
            case 41:
               offset = 246;
               break;
            case 42:
               offset = 243;
               break;
            case 43:
               offset = 149;
               break;
            case 44:
               offset = 23;
               break;
            case 45:
               offset = 46;
               break;
            case 46:
               offset = 126;
               break;
            case 47:
               offset = 33;
               break;
            case 48:
               offset = 117;
               break;
            case 49:
               offset = 247;
               break;
            case 50:
               offset = 51;
               break;
            case 51:
               offset = 26;
               break;
            case 52:
               offset = 244;
               break;
            case 53:
               offset = 209;
               break;
            case 54:
               offset = 142;
               break;
            case 55:
               offset = 81;
               break;
            case 56:
               offset = 101;
               break;
            case 57:
               offset = 221;
               break;
            case 58:
               offset = 74;
               break;
            case 59:
               offset = 18;
               break;
            case 60:
               offset = 204;
               break;
            case 61:
               offset = 254;
               break;
            case 62:
               offset = 218;
               break;
            case 63:
               offset = 89;
               break;
            case 64:
               offset = 79;
               break;
            case 65:
               offset = 62;
               break;
            case 66:
               offset = 40;
               break;
            case 67:
               offset = 13;
               break;
            case 68:
               offset = 114;
               break;
            case 69:
               offset = 248;
               break;
            case 70:
               offset = 83;
               break;
            case 71:
               offset = 10;
               break;
            case 72:
               offset = 73;
               break;
            case 73:
               offset = 239;
               break;
            case 74:
               offset = 2;
               break;
            case 75:
               offset = 182;
               break;
            case 76:
               offset = 177;
               break;
            case 77:
               offset = 54;
               break;
            case 78:
               offset = 72;
               break;
            case 79:
               offset = 202;
               break;
            case 80:
               offset = 61;
               break;
            case 81:
               offset = 224;
               break;
            case 82:
               offset = 7;
               break;
            case 83:
               offset = 159;
               break;
            case 84:
               offset = 39;
               break;
            case 85:
               offset = 36;
               break;
            case 86:
               offset = 107;
               break;
            case 87:
               offset = 157;
               break;
            case 88:
               offset = 29;
               break;
            case 89:
               offset = 102;
               break;
            case 90:
               offset = 5;
               break;
            case 91:
               offset = 178;
               break;
            case 92:
               offset = 153;
               break;
            case 93:
               offset = 205;
               break;
            case 94:
               offset = 34;
               break;
            case 95:
               offset = 128;
               break;
            case 96:
               offset = 118;
               break;
            case 97:
               offset = 191;
               break;
            case 98:
               offset = 162;
               break;
            case 99:
               offset = 17;
               break;
            case 100:
               offset = 130;
               break;
            case 101:
               offset = 104;
               break;
            case 102:
               offset = 8;
               break;
            case 103:
               offset = 183;
               break;
            case 104:
               offset = 103;
               break;
            case 105:
               offset = 30;
               break;
            case 106:
               offset = 59;
               break;
            case 107:
               offset = 129;
               break;
            case 108:
               offset = 99;
               break;
            case 109:
               offset = 120;
               break;
            case 110:
               offset = 47;
               break;
            case 111:
               offset = 160;
               break;
            case 112:
               offset = 21;
               break;
            case 113:
               offset = 112;
               break;
            case 114:
               offset = 225;
               break;
            case 115:
               offset = 75;
               break;
            case 116:
               offset = 64;
               break;
            case 117:
               offset = 228;
               break;
            case 118:
               offset = 165;
               break;
            case 119:
               offset = 44;
               break;
            case 120:
               offset = 90;
               break;
            case 121:
               offset = 41;
               break;
            case 122:
               offset = 28;
               break;
            case 123:
               offset = 48;
               break;
            case 124:
               offset = 106;
               break;
            case 125:
               offset = 137;
               break;
            case 126:
               offset = 148;
               break;
            case 127:
               offset = 226;
               break;
            case 128:
               offset = 158;
               break;
            case 129:
               offset = 188;
               break;
            case 130:
               offset = 184;
               break;
            case 131:
               offset = 192;
               break;
            case 132:
               offset = 42;
               break;
            case 133:
               offset = 161;
               break;
            case 134:
               offset = 95;
               break;
            case 135:
               offset = 88;
               break;
            case 136:
               offset = 241;
               break;
            case 137:
               offset = 70;
               break;
            case 138:
               offset = 197;
               break;
            case 139:
               offset = 131;
               break;
            case 140:
               offset = 24;
               break;
            case 141:
               offset = 109;
               break;
            case 142:
               offset = 194;
               break;
            case 143:
               offset = 189;
               break;
            case 144:
               offset = 139;
               break;
            case 145:
               offset = 27;
               break;
            case 146:
               offset = 77;
               break;
            case 147:
               offset = 173;
               break;
            case 148:
               offset = 138;
               break;
            case 149:
               offset = 76;
               break;
            case 150:
               offset = 97;
               break;
            case 151:
               offset = 233;
               break;
            case 152:
               offset = 196;
               break;
            case 153:
               offset = 22;
               break;
            case 154:
               offset = 124;
               break;
            case 155:
               offset = 253;
               break;
            case 156:
               offset = 252;
               break;
            case 157:
               offset = 85;
               break;
            case 158:
               offset = 16;
               break;
            case 159:
               offset = 232;
               break;
            case 160:
               offset = 237;
               break;
            case 161:
               offset = 111;
               break;
            case 162:
               offset = 134;
               break;
            case 163:
               offset = 52;
               break;
            case 164:
               offset = 93;
               break;
            case 165:
               offset = 211;
               break;
            case 166:
               offset = 193;
               break;
            case 167:
               offset = 98;
               break;
            case 168:
               offset = 119;
               break;
            case 169:
               offset = 190;
               break;
            case 170:
               offset = 82;
               break;
            case 171:
               offset = 38;
               break;
            case 172:
               offset = 186;
               break;
            case 173:
               offset = 25;
               break;
            case 174:
               offset = 229;
               break;
            case 175:
               offset = 201;
               break;
            case 176:
               offset = 171;
               break;
            case 177:
               offset = 217;
               break;
            case 178:
               offset = 240;
               break;
            case 179:
               offset = 169;
               break;
            case 180:
               offset = 164;
               break;
            case 181:
               offset = 175;
               break;
            case 182:
               offset = 212;
               break;
            case 183:
               offset = 179;
               break;
            case 184:
               offset = 230;
               break;
            case 185:
               offset = 115;
               break;
            case 186:
               offset = 245;
               break;
            case 187:
               offset = 50;
               break;
            case 188:
               offset = 68;
               break;
            case 189:
               offset = 222;
               break;
            case 190:
               offset = 181;
               break;
            case 191:
               offset = 125;
               break;
            case 192:
               offset = 242;
               break;
            case 193:
               offset = 146;
               break;
            case 194:
               offset = 84;
               break;
            case 195:
               offset = 127;
               break;
            case 196:
               offset = 231;
               break;
            case 197:
               offset = 37;
               break;
            case 198:
               offset = 167;
               break;
            case 199:
               offset = 215;
               break;
            case 200:
               offset = 255;
               break;
            case 201:
               offset = 31;
               break;
            case 202:
               offset = 220;
               break;
            case 203:
               offset = 166;
               break;
            case 204:
               offset = 4;
               break;
            case 205:
               offset = 20;
               break;
            case 206:
               offset = 78;
               break;
            case 207:
               offset = 66;
               break;
            case 208:
               offset = 94;
               break;
            case 209:
               offset = 176;
               break;
            case 210:
               offset = 45;
               break;
            case 211:
               offset = 92;
               break;
            case 212:
               offset = 251;
               break;
            case 213:
               offset = 203;
               break;
            case 214:
               offset = 152;
               break;
            case 215:
               offset = 60;
               break;
            case 216:
               offset = 58;
               break;
            case 217:
               offset = 213;
               break;
            case 218:
               offset = 250;
               break;
            case 219:
               offset = 0;
               break;
            case 220:
               offset = 121;
               break;
            case 221:
               offset = 35;
               break;
            case 222:
               offset = 57;
               break;
            case 223:
               offset = 199;
               break;
            case 224:
               offset = 170;
               break;
            case 225:
               offset = 210;
               break;
            case 226:
               offset = 86;
               break;
            case 227:
               offset = 187;
               break;
            case 228:
               offset = 234;
               break;
            case 229:
               offset = 49;
               break;
            case 230:
               offset = 19;
               break;
            case 231:
               offset = 140;
               break;
            case 232:
               offset = 87;
               break;
            case 233:
               offset = 172;
               break;
            case 234:
               offset = 185;
               break;
            case 235:
               offset = 180;
               break;
            case 236:
               offset = 163;
               break;
            case 237:
               offset = 116;
               break;
            case 238:
               offset = 3;
               break;
            case 239:
               offset = 155;
               break;
            case 240:
               offset = 55;
               break;
            case 241:
               offset = 144;
               break;
            case 242:
               offset = 198;
               break;
            case 243:
               offset = 71;
               break;
            case 244:
               offset = 236;
               break;
            case 245:
               offset = 123;
               break;
            case 246:
               offset = 143;
               break;
            case 247:
               offset = 65;
               break;
            case 248:
               offset = 156;
               break;
            case 249:
               offset = 67;
               break;
            case 250:
               offset = 219;
               break;
            case 251:
               offset = 100;
               break;
            case 252:
               offset = 141;
               break;
            case 253:
               offset = 235;
               break;
            case 254:
               offset = 249;
               break;
            default:
               offset = 91;
         }

         // The even-position key is the low byte of key minus the offset, wrapped into 0..255.
         // Example: key 4044 has low byte 204; with offset 135 the key is 69, and with offset 9 it
         // is 195.
         int evenKey = (key & 0xFF) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }

         // The odd-position key is the second byte of key minus the same offset, wrapped the same
         // way. Example: 4044 has second byte 15, so offset 135 gives 15 - 135 + 256 = 136. A
         // negative key such as -30880 masks to 34656, giving bytes 96 and 135.
         int oddKey = ((key & 0xFFFF) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions use separate running keys. The first character is transformed
         // too, even though its original value chose the offset.
         for (int index = 0; index < chars.length; index++) {
            if (index % 2 == 0) {
               chars[index] = (char)(chars[index] ^ evenKey);
               // Rotates the 8-bit key right by three, then mixes in the character just produced.
               // Example: 195 (11000011) rotates to 120 (01111000) before that XOR, so each output
               // depends on the earlier outputs at the same parity.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 255;
            } else {
               // Same rotation and mixing for odd positions, using the odd key's own history.
               chars[index] = (char)(chars[index] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 255;
            }
         }

         // Interning makes repeated requests for the same slot return one shared String instance.
         decodedStrings[id] = new String(chars).intern();
      }

      return decodedStrings[id];
   }

   /**
    * The index is the id XORed with the low 15 bits of key and then with 22731. The value is the
    * long at that index XORed with the full key and narrowed to int.
    */
   private static int decodeInt(int id, long key) {
      id ^= (int) (key & 32767L);
      id ^= 22731;
      // Only the first call for an index computes the value; later calls reuse the cached Integer.
      if (integerCache[id] == null) {
         // Casting to int keeps only the low 32 bits of the XOR result.
         integerCache[id] = new Integer((int)(longKeys[id] ^ key));
      }

      return integerCache[id];
   }

   /**
    * Because T is erased, the cast does nothing at run time and the original Throwable, checked or
    * not, is thrown without a declaration. The RuntimeException return type lets callers write
    * throw in front of the call.
    */
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T)thrown;
   }

   /**
    * Cell 0 holds a call site of type boolean(Object, Object, long). If linking fails, the
    * LinkageError is stored in the cell, so this call and every later one throw that same error
    * without trying again. Any Throwable from the target is rethrown unchanged through pass.
    */
   private static boolean callIsEnabled(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(0);
      if (linked == null) {
         try {
            // keep keeps the first value stored for a cell, so when two threads link at once, both
            // end up using the same call site.
            linked = Launcher2.CallSiteLinkage.keep(0, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType1()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(0, null, error);
         }
      }

      try {
         // invokeExact needs the call's static types to match the site type exactly. Here the
         // receiver and arguments are Object, the key is long, and the result is cast to boolean.
         return (boolean)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 1 caches the handle for the static method "a" of CallSiteBootstrap, which every call
    * site in this class is built from. A lookup failure becomes a LinkageError that later calls
    * throw again.
    */
   private static MethodHandle bootstrapHandle() {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(1);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", dispatchType0()), null);
         } catch (ReflectiveOperationException error) {
            // Reflective failures such as a missing method are converted by failure into the
            // matching LinkageError before being stored.
            linked = Launcher2.CallSiteLinkage.keep(1, null, Launcher2.CallSiteLinkage.failure(error));
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(1, null, error);
         }
      }

      return (MethodHandle)linked.get();
   }

   /**
    * The bootstrap handle takes (Lookup, String, MethodType) and returns a CallSite, the shape
    * that site passes as its three arguments.
    */
   private static MethodType dispatchType0() {
      Class<?>[] parameters = new Class<?>[]{MethodHandles.Lookup.class, String.class, MethodType.class};
      return MethodType.methodType(CallSite.class, parameters);
   }

   /**
    * boolean(Object, Object, long) is shared by the enabled, loaded and refresh call sites.
    */
   private static MethodType dispatchType1() {
      Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, long.class};
      return MethodType.methodType(boolean.class, parameters);
   }

   /**
    * Cell 2 takes no receiver, only the argument array and key. verifyRuntime's failed-check
    * dialog uses it for the title, with the decoded title key as the single argument.
    */
   private static String callLookup(Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(2);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(2, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType2()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(2, null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * String(Object, long) is the receiver-less shape shared by the three lookup call sites and the
    * title call site.
    */
   private static MethodType dispatchType2() {
      Class<?>[] parameters = new Class<?>[]{Object.class, long.class};
      return MethodType.methodType(String.class, parameters);
   }

   /**
    * Cell 3 has the same shape and key as cell 2 but is linked on its own. The error path of
    * verifyRuntime uses it, so it links only if that path runs.
    */
   private static String callLookup2(Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(3);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(3, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType2()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(3, null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 4 serves the dialog title in showFatalError and is linked the first time a fatal error
    * is shown.
    */
   private static String callLookup3(Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(4);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(4, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType2()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(4, null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 5 returns a LauncherConfigurationJSON for the given receiver. loadProfile uses it only
    * for its null check.
    */
   private static LauncherConfigurationJSON callGetConfiguration(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(5);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(5, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType3()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(5, null, error);
         }
      }

      try {
         return (LauncherConfigurationJSON)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * The result type here is LauncherConfigurationJSON, so the target must return exactly that
    * type for site to accept it.
    */
   private static MethodType dispatchType3() {
      Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, long.class};
      return MethodType.methodType(LauncherConfigurationJSON.class, parameters);
   }

   /**
    * Cell 6 returns whether the configuration source reports itself loaded. loadProfile stops when
    * it returns false.
    */
   private static boolean callIsLoaded(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(6);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(6, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType1()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(6, null, error);
         }
      }

      try {
         return (boolean)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 7 returns the entry list that loadProfile copies into Main.configEntries. The raw List
    * type matches the declared site type exactly.
    */
   private static List callGetEntries(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(7);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(7, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType4()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(7, null, error);
         }
      }

      try {
         return (List)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * List(Object, Object, long) is shared by both entry-list call sites.
    */
   private static MethodType dispatchType4() {
      Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, long.class};
      return MethodType.methodType(List.class, parameters);
   }

   /**
    * Cell 8 fetches the configuration again for the copy step, without reusing the object from the
    * null check.
    */
   private static LauncherConfigurationJSON callGetConfiguration2(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(8);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(8, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType3()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(8, null, error);
         }
      }

      try {
         return (LauncherConfigurationJSON)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 9 fetches the entries a second time so that loadProfile can log their count.
    */
   private static List callGetEntries2(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(9);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(9, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType4()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(9, null, error);
         }
      }

      try {
         return (List)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 10 is the third configuration fetch in loadProfile, used only for the count message.
    */
   private static LauncherConfigurationJSON callGetConfiguration3(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(10);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(10, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType3()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(10, null, error);
         }
      }

      try {
         return (LauncherConfigurationJSON)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 11 carries loadProfile's entry-count message. Every log call site in this class passes
    * the same long key.
    */
   private static void callLogInfo(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(11);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(11, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(11, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * void(Object, Object, long) is the most common shape, used by every log, progress, setter and
    * start call site.
    */
   private static MethodType dispatchType5() {
      Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, long.class};
      return MethodType.methodType(void.class, parameters);
   }

   /**
    * Cell 12 logs the first constructor message, right after the security manager is installed.
    */
   private static void callLogInfo2(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(12);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(12, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(12, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 13 logs the home and user directory line, and only when the home directory is non-empty.
    */
   private static void callLogInfo3(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(13);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(13, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(13, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 14 activates the dispatch thread. Its receiver is null whenever the constructor ran with
    * a zero flag.
    */
   private static void callActivate(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(14);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(14, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(14, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 15 sends the first splash update, step 0. Every progress call site passes the same long
    * key.
    */
   private static void callSetProgress(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(15);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(15, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(15, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 16 logs the message written right after the splash becomes visible.
    */
   private static void callLogInfo4(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(16);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(16, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(16, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 17 installs the log filter, taking the launcher as receiver and an empty argument array.
    */
   private static void callInitLogFilter(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(17);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(17, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(17, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 18 logs the message that follows the log filter installation.
    */
   private static void callLogInfo5(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(18);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(18, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(18, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 19 sends splash step 1.
    */
   private static void callSetProgress2(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(19);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(19, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(19, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 20 logs the message written before the theme and its fonts are created.
    */
   private static void callLogInfo6(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(20);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(20, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(20, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 21 requests the first of six fonts from the theme. The Font it returns is discarded by
    * the constructor.
    */
   private static Font callLoadFont(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(21);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(21, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType6()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(21, null, error);
         }
      }

      try {
         return (Font)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Font(Object, Object, long) is shared by the six font call sites.
    */
   private static MethodType dispatchType6() {
      Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, long.class};
      return MethodType.methodType(Font.class, parameters);
   }

   /**
    * Cell 22 requests the second font key, linked separately from the first.
    */
   private static Font callLoadFont2(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(22);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(22, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType6()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(22, null, error);
         }
      }

      try {
         return (Font)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 23 requests the third font key.
    */
   private static Font callLoadFont3(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(23);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(23, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType6()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(23, null, error);
         }
      }

      try {
         return (Font)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 24 requests the fourth font key.
    */
   private static Font callLoadFont4(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(24);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(24, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType6()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(24, null, error);
         }
      }

      try {
         return (Font)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 25 requests the fifth font key.
    */
   private static Font callLoadFont5(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(25);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(25, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType6()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(25, null, error);
         }
      }

      try {
         return (Font)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 26 requests the sixth and last font key.
    */
   private static Font callLoadFont6(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(26);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(26, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType6()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(26, null, error);
         }
      }

      try {
         return (Font)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 27 logs the message written after all fonts have been requested.
    */
   private static void callLogInfo7(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(27);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(27, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(27, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 28 sends splash step 2.
    */
   private static void callSetProgress3(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(28);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(28, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(28, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 29 logs the message written before the game directories are created.
    */
   private static void callLogInfo8(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(29);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(29, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(29, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 30 sends splash step 3.
    */
   private static void callSetProgress4(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(30);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(30, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(30, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 31 logs the message written before the configuration is created.
    */
   private static void callLogInfo9(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(31);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(31, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(31, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 32 loads the new configuration. It must run before the fill and the store reads that
    * follow.
    */
   private static void callLoad(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(32);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(32, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(32, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 33 fills the configuration's store after loading, ahead of both store lookups.
    */
   private static void callFillStore(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(33);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(33, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(33, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 34 receives the launcher and, as the only argument, the freshly loaded configuration.
    */
   private static void callLoadProfile(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(34);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(34, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(34, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 35 returns the configuration's store, from which the window title is read.
    */
   private static ObjectStore callGetStore(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(35);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(35, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType7()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(35, null, error);
         }
      }

      try {
         return (ObjectStore)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * ObjectStore(Object, Object, long) is shared by both store call sites.
    */
   private static MethodType dispatchType7() {
      Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, long.class};
      return MethodType.methodType(ObjectStore.class, parameters);
   }

   /**
    * Cell 36 reads one store value by decoded key. The constructor uses that value as the start of
    * the window title.
    */
   private static String callGet(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(36);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(36, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType8()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(36, null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * String(Object, Object, long) is the receiver-taking String shape, used by both store reads
    * and by the release lookup.
    */
   private static MethodType dispatchType8() {
      Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, long.class};
      return MethodType.methodType(String.class, parameters);
   }

   /**
    * Cell 37 logs the message written after the title is set.
    */
   private static void callLogInfo10(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(37);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(37, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(37, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 38 runs with the launcher as receiver, after the title is built and before the manifest
    * cache is created.
    */
   private static void callVerifyRuntime(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(38);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(38, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(38, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 39 sends splash step 5.
    */
   private static void callSetProgress5(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(39);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(39, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(39, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 40 logs the message written before the manifest collector is built.
    */
   private static void callLogInfo11(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(40);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(40, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(40, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 41 fetches the store a second time, separately from cell 35, to read the manifest source
    * value.
    */
   private static ObjectStore callGetStore2(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(41);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(41, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType7()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(41, null, error);
         }
      }

      try {
         return (ObjectStore)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 42 reads the store value that is paired with the SONOYUNCU source.
    */
   private static String callGet2(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(42);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(42, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType8()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(42, null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 43 turns the collector returned by the add call into the VersionManifestCache kept in
    * versionManifests.
    */
   private static VersionManifestCache callBuild(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(43);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(43, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType9()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(43, null, error);
         }
      }

      try {
         return (VersionManifestCache)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * The result type is VersionManifestCache, so only a target with exactly that return type
    * passes the check in site.
    */
   private static MethodType dispatchType9() {
      Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, long.class};
      return MethodType.methodType(VersionManifestCache.class, parameters);
   }

   /**
    * Cell 44 adds the source and value pair and returns the collector, so the build can follow in
    * one chain.
    */
   private static ArrayCollector callAdd(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(44);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(44, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType10()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(44, null, error);
         }
      }

      try {
         return (ArrayCollector)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * ArrayCollector(Object, Object, long) is used only by the add call site.
    */
   private static MethodType dispatchType10() {
      Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, long.class};
      return MethodType.methodType(ArrayCollector.class, parameters);
   }

   /**
    * Cell 45 refreshes the manifests. Its boolean result triggers the fatal-error call when false
    * and also seeds profileCreated.
    */
   private static boolean callRefresh(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(45);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(45, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType1()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(45, null, error);
         }
      }

      try {
         return (boolean)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 46 receives the launcher and an array holding the splash frame and a decoded message.
    */
   private static void callShowFatalError(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(46);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(46, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(46, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 47 returns an int count that is logged right after the manifests are refreshed.
    */
   private static int callCountVersions(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(47);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(47, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType11()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(47, null, error);
         }
      }

      try {
         return (int)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * int(Object, Object, long) is used only by the version count call site.
    */
   private static MethodType dispatchType11() {
      Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, long.class};
      return MethodType.methodType(int.class, parameters);
   }

   /**
    * Cell 48 logs the version count message.
    */
   private static void callLogInfo12(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(48);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(48, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(48, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 49 sends the splash update whose step number comes from decodeInt.
    */
   private static void callSetProgress6(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(49);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(49, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(49, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 50 logs the message written before the profile loader is created.
    */
   private static void callLogInfo13(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(50);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(50, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(50, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 51 returns the base directory handed to the ProfileLoader constructor.
    */
   private static File callGetBaseDir(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(51);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(51, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType12()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(51, null, error);
         }
      }

      try {
         return (File)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * File(Object, Object, long) is shared by both base directory call sites and the natives
    * directory call site.
    */
   private static MethodType dispatchType12() {
      Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, long.class};
      return MethodType.methodType(File.class, parameters);
   }

   /**
    * Cell 52 returns the loaded Profile. The constructor treats a null result as no saved profile.
    */
   private static Profile callLoadProfile2(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(52);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(52, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType13()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(52, null, error);
         }
      }

      try {
         return (Profile)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Profile(Object, Object, long) is used only by the profile loading call site.
    */
   private static MethodType dispatchType13() {
      Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, long.class};
      return MethodType.methodType(Profile.class, parameters);
   }

   /**
    * Cell 53 logs that no profile was loaded, just before the default profile is built.
    */
   private static void callLogInfo14(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(53);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(53, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(53, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 54 sets the default profile's username from a decoded string.
    */
   private static void callSetUsername(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(54);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(54, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(54, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 55 reads the release string from the manifests' latest-info object, and that string
    * becomes the default profile's version.
    */
   private static String callGetRelease(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(55);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(55, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType8()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(55, null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 56 returns the manifests' latest-info object, which is used only to read its release
    * string.
    */
   private static MinecraftVersionManifestJson$LatestInfo callGetLatest(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(56);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(56, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType14()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(56, null, error);
         }
      }

      try {
         return (MinecraftVersionManifestJson$LatestInfo)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * The result type is the nested latest-info class, so the target's return type must match it
    * exactly.
    */
   private static MethodType dispatchType14() {
      Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, long.class};
      return MethodType.methodType(MinecraftVersionManifestJson$LatestInfo.class, parameters);
   }

   /**
    * Cell 57 stores the latest release as the default profile's version.
    */
   private static void callSetVersion(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(57);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(57, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(57, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 58 receives a boxed false for the new profile's fullscreen setting.
    */
   private static void callSetFullscreen(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(58);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(58, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(58, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 59 receives a boxed true for the new profile's shared folder setting.
    */
   private static void callSetSharedFolder(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(59);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(59, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(59, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 60 returns a boxed Long with no receiver. The caller unboxes it, so a null result throws
    * NullPointerException there.
    */
   private static Long callGetDefaultMemory(Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(60);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(60, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType15()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(60, null, error);
         }
      }

      try {
         return (Long)((CallSite)linked.get()).getTarget().invokeExact(arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Long(Object, long) is the receiver-less shape of both default memory call sites.
    */
   private static MethodType dispatchType15() {
      Class<?>[] parameters = new Class<?>[]{Object.class, long.class};
      return MethodType.methodType(Long.class, parameters);
   }

   /**
    * Cell 61 gives the newly created profile its default memory value.
    */
   private static void callSetMemory(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(61);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(61, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(61, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 62 reads the memory value for the non-zero check. It runs only with a nonzero flag,
    * because the && test stops earlier otherwise.
    */
   private static long callGetMemory(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(62);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(62, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType16()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(62, null, error);
         }
      }

      try {
         return (long)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * long(Object, Object, long) returns a primitive long, so no unboxing is needed for the range
    * tests.
    */
   private static MethodType dispatchType16() {
      Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, long.class};
      return MethodType.methodType(long.class, parameters);
   }

   /**
    * Cell 63 reads memory again for the lower bound of 256; it runs only when the non-zero check
    * passed.
    */
   private static long callGetMemory2(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(63);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(63, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType16()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(63, null, error);
         }
      }

      try {
         return (long)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 64 reads memory a third time for the upper bound of 32767; it runs only when the first
    * two checks passed.
    */
   private static long callGetMemory3(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(64);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(64, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType16()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(64, null, error);
         }
      }

      try {
         return (long)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 65 supplies the replacement value when a stored memory setting fails the range check.
    */
   private static Long callGetDefaultMemory2(Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(65);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(65, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType15()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(65, null, error);
         }
      }

      try {
         return (Long)((CallSite)linked.get()).getTarget().invokeExact(arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 66 writes that replacement value back into the current profile.
    */
   private static void callSetMemory2(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(66);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(66, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(66, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 67 fetches the base directory again to use as the profile's game directory.
    */
   private static File callGetBaseDir2(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(67);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(67, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType12()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(67, null, error);
         }
      }

      try {
         return (File)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 68 sets the game directory, and only inside the failed-range branch.
    */
   private static void callSetGameDir(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(68);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(68, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(68, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 69 logs the message written after the profile checks.
    */
   private static void callLogInfo15(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(69);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(69, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(69, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 70 sends the splash update that follows the profile step.
    */
   private static void callSetProgress7(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(70);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(70, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(70, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 71 logs the message written before the natives directory is looked up.
    */
   private static void callLogInfo16(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(71);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(71, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(71, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 72 returns the natives directory, which is tested for existence before it is removed.
    */
   private static File callGetNativesDir(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(72);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(72, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType12()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(72, null, error);
         }
      }

      try {
         return (File)((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 73 takes no receiver, only the File in a one-element array. It is called only when that
    * directory exists.
    */
   private static void callDeleteRecursively(Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(73);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(73, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType17()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(73, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * void(Object, long) is used only by the recursive delete call site.
    */
   private static MethodType dispatchType17() {
      Class<?>[] parameters = new Class<?>[]{Object.class, long.class};
      return MethodType.methodType(void.class, parameters);
   }

   /**
    * Cell 74 logs the message written after the natives cleanup.
    */
   private static void callLogInfo17(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(74);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(74, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(74, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 75 sends the splash update that follows the cleanup.
    */
   private static void callSetProgress8(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(75);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(75, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(75, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 76 logs the message written before the call dispatcher is created.
    */
   private static void callLogInfo18(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(76);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(76, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(76, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 77 logs the message written between creating the dispatcher and starting it.
    */
   private static void callLogInfo19(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(77);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(77, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(77, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 78 starts the dispatcher, after which the settings and login window are built.
    */
   private static void callStart(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(78);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(78, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(78, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 79 logs the message written after the dispatcher starts.
    */
   private static void callLogInfo20(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(79);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(79, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(79, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 80 sends the splash update that precedes the settings step.
    */
   private static void callSetProgress9(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(80);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(80, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(80, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 81 logs the message written before Settings and LoginForm are created.
    */
   private static void callLogInfo21(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(81);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(81, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(81, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 82 logs the first of two messages written after the login window is built.
    */
   private static void callLogInfo22(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(82);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(82, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(82, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 83 logs the second of those two messages, right before the final progress update.
    */
   private static void callLogInfo23(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(83);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(83, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(83, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 84 sends the final splash update, whose step and second element are the same decoded
    * value.
    */
   private static void callSetProgress10(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(84);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(84, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(84, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 85 starts the console, before the main window is shown and the splash disposed.
    */
   private static void callStart2(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(85);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(85, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(85, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 86 is the last call the constructor makes on its nonzero-flag path, and it has no
    * arguments.
    */
   private static void callRegisterShutdownHook(Object receiver, Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(86);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(86, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType5()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(86, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(receiver, arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Cell 87 has no receiver and an empty argument array, and backs getTitle.
    */
   private static String callGetTitle(Object arguments, long key) {
      Launcher2.CallSiteLinkage linked = Launcher2.CallSiteLinkage.cells.get(87);
      if (linked == null) {
         try {
            linked = Launcher2.CallSiteLinkage.keep(87, Launcher2.CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType2()), null);
         } catch (LinkageError error) {
            linked = Launcher2.CallSiteLinkage.keep(87, null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(arguments, key);
      } catch (Throwable thrown) {
         throw Launcher2.CallSiteLinkage.pass(thrown);
      }
   }

   /**
    * Holds the outcome of linking one slot: the linked value, or the LinkageError that linking
    * raised. Slots are written once and then only read.
    */
   private static final class CallSiteLinkage {
      /**
       * 88 slots, one per index from 0 to 87. Each index belongs to exactly one helper above, and
       * slot 1 holds the bootstrap handle instead of a call site.
       */
      static final AtomicReferenceArray<Launcher2.CallSiteLinkage> cells = new AtomicReferenceArray<>(88);
      final Object value;
      final LinkageError error;

      /**
       * Exactly one of the two fields is meant to carry the outcome: keep passes null for error on
       * success and null for value on failure.
       */
      CallSiteLinkage(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      /**
       * compareAndSet stores the new record only if the slot is still empty, and the method then
       * returns whatever the slot holds. A thread that lost a race therefore gets the winner's
       * record, not its own.
       */
      static Launcher2.CallSiteLinkage keep(int cell, Object value, LinkageError error) {
         cells.compareAndSet(cell, null, new Launcher2.CallSiteLinkage(value, error));
         return cells.get(cell);
      }

      /**
       * A failed slot throws its stored error on every call, so a call site that failed to link is
       * never linked again.
       */
      Object get() {
         if (this.error != null) {
            throw this.error;
         } else {
            return this.value;
         }
      }

      /**
       * Calls the bootstrap with lookup, name and type, and accepts only a CallSite whose target
       * type equals the requested type, arguments[2]. Example: a site returning String for a
       * requested boolean type fails the equals check.
       */
      static Object site(MethodHandle bootstrap, Object... arguments) {
         try {
            Object made = bootstrap.invokeWithArguments(arguments);
            if (!(made instanceof CallSite)) {
               throw new ClassCastException();
            } else if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
               throw new WrongMethodTypeException();
            } else {
               return made;
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            // Every other Throwable, checked or not, becomes a BootstrapMethodError that carries
            // it as its cause.
            throw new BootstrapMethodError(thrown);
         }
      }

      /**
       * Accepts only a bootstrap whose first of at least two parameters is a Lookup. It invokes
       * that bootstrap and passes the result through an identity handle for the Class given as
       * arguments[2].
       */
      static Object constant(MethodHandle bootstrap, Object... arguments) {
         try {
            if (bootstrap.type().parameterCount() >= 2
               && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
               Object made = bootstrap.invokeWithArguments(arguments);
               // invoke, unlike invokeExact, adapts the call to the identity handle's type, so the
               // result is converted to the Class in arguments[2]. A value of the wrong type fails
               // that conversion.
               return MethodHandles.identity((Class<?>)arguments[2]).invoke(made);
            } else {
               throw new BootstrapMethodError();
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      /**
       * Turns a reflective failure into the matching LinkageError. A cause that already is a
       * LinkageError is returned directly. Otherwise, for example, a NoSuchMethodException with no
       * cause becomes a NoSuchMethodError whose cause is that exception.
       */
      static LinkageError failure(ReflectiveOperationException thrown) {
         if (thrown.getCause() instanceof LinkageError) {
            return (LinkageError)thrown.getCause();
         } else {
            // IncompatibleClassChangeError is the fallback for reflective failures other than the
            // three kinds checked below.
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
               error = new IllegalAccessError(thrown.getMessage());
            }

            if (thrown instanceof NoSuchMethodException) {
               error = new NoSuchMethodError(thrown.getMessage());
            }

            if (thrown instanceof NoSuchFieldException) {
               error = new NoSuchFieldError(thrown.getMessage());
            }

            // The cause is the original cause when there is one, otherwise the reflective
            // exception itself, so the first failure stays reachable from the error.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
         }
      }

      /**
       * The same erased-generic rethrow as rethrowUnchecked. It lets each helper pass on the
       * target's exact Throwable, checked or not, without wrapping it.
       */
      static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
         throw (T)thrown;
      }
   }
}
