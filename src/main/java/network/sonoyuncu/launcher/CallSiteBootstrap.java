package network.sonoyuncu.launcher;

import java.awt.Component;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import io.netty.channel.Channel;
import io.netty.util.concurrent.GenericFutureListener;

import network.sonoyuncu.launcher.installer.*;
import network.sonoyuncu.launcher.installer.minecraft.*;
import network.sonoyuncu.launcher.installer.minecraft.json.*;
import network.sonoyuncu.launcher.json.models.LauncherConfigurationJSON;
import network.sonoyuncu.launcher.profile.Profile;
import network.sonoyuncu.launcher.profile.ProfileLoader;
import network.sonoyuncu.launcher.soclient.SOClient;

/**
 * Links the launcher's call sites. Each site passes the receiver (when the target is an
 * instance member), the arguments and a key; the key names the member called, in the table
 * below. A target that takes one Object[] gets the arguments as that array; any other target
 * gets them unpacked.
 */
public class CallSiteBootstrap {

	private static final Map<Long, Method> TARGETS = new HashMap<>();

	private static final MethodHandle DISPATCH;

	static {
		try {
			DISPATCH = MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "dispatch",
					MethodType.methodType(Object.class, boolean.class, Object[].class));
		} catch (ReflectiveOperationException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static CallSite a(MethodHandles.Lookup lookup, String name, MethodType type) throws ReflectiveOperationException {
		int count = type.parameterCount();
		MethodHandle target = MethodHandles.insertArguments(DISPATCH, 0, count >= 3)
				.asCollector(Object[].class, count)
				.asType(type.changeReturnType(Object.class));
		return new ConstantCallSite(MethodHandles.filterReturnValue(target, converter(type.returnType())));
	}

	/**
	 * Turns the target's result into the site's return type; a boolean result serves a site that
	 * wants an int as 1 or 0.
	 */
	private static MethodHandle converter(Class<?> returnType) throws ReflectiveOperationException {
		if (returnType == void.class) {
			return MethodHandles.empty(MethodType.methodType(void.class, Object.class));
		}
		if (returnType == int.class) {
			return MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "toInt", MethodType.methodType(int.class, Object.class));
		}
		return MethodHandles.identity(Object.class).asType(MethodType.methodType(returnType, Object.class));
	}

	private static int toInt(Object value) {
		return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).intValue();
	}

	/**
	 * all holds the receiver (for sites of three or more parameters), the arguments, then the key.
	 */
	private static Object dispatch(boolean hasReceiver, Object[] all) throws Throwable {
		long key = (Long) all[all.length - 1];
		Method method = TARGETS.get(key);
		if (method == null) {
			throw new IncompatibleClassChangeError("no member for call key " + key);
		}
		Object receiver = hasReceiver && !Modifier.isStatic(method.getModifiers()) ? all[0] : null;
		int first = hasReceiver ? 1 : 0;
		Object[] arguments = new Object[all.length - 1 - first];
		System.arraycopy(all, first, arguments, 0, arguments.length);
		Class<?>[] parameters = method.getParameterTypes();
		if (parameters.length == 1 && parameters[0] == Object[].class && !(arguments.length == 1 && arguments[0] instanceof Object[])) {
			arguments = new Object[] { arguments };
		} else if (arguments.length == 1 && arguments[0] instanceof Object[] && !(parameters.length == 1 && parameters[0] == Object[].class)) {
			arguments = (Object[]) arguments[0];
		}
		try {
			return method.invoke(receiver, arguments);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	private static void link(long key, Class<?> owner, String name) {
		linkExact(key, owner, name, Object[].class);
	}

	private static void linkExact(long key, Class<?> owner, String name, Class<?>... parameters) {
		try {
			Method method = owner.getDeclaredMethod(name, parameters);
			method.setAccessible(true);
			TARGETS.put(key, method);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(owner.getName() + "." + name, e);
		}
	}

	static {
		// Launcher2
		link(96012802509434236L, Launcher2.class, "logInfo");
		link(101430434106484523L, DispatchThread.class, "activate");
		link(97406145413833591L, LauncherFrame.class, "setProgress");
		link(78018352250375895L, Launcher2.class, "initLogFilter");
		link(69100997336430697L, ErrorReport.class, "loadFont");
		link(88602224051189124L, ConfigSource.class, "load");
		link(67747793522927995L, ConfigSource.class, "fillStore");
		link(92636497242727585L, Launcher2.class, "loadProfile");
		link(65217149923155055L, ConfigSource.class, "getStore");
		link(70467251502700449L, ObjectStore.class, "get");
		link(80497084097293517L, Launcher2.class, "verifyRuntime");
		link(87907510449447801L, ConfigSource.class, "isEnabled");
		link(81147200416671321L, ObjectStore.class, "lookup");
		link(84960712250501253L, ConfigSource.class, "getConfiguration");
		link(92946067020157341L, ConfigSource.class, "isLoaded");
		link(73176084938514483L, LauncherConfigurationJSON.class, "getEntries");
		link(82985654504451088L, ArrayCollector.class, "add");
		link(93107037208748915L, ArrayCollector.class, "build");
		link(73280007375391269L, VersionManifestCache.class, "refresh");
		link(75816491085022835L, Launcher2.class, "showFatalError");
		link(85941762428792056L, VersionManifestCache.class, "countVersions");
		link(74589251154039699L, GameDirectories.class, "getBaseDir");
		link(77447577581773965L, ProfileLoader.class, "loadProfile");
		link(89893875532418273L, Profile.class, "setUsername");
		link(76525378233555930L, VersionManifestCache.class, "getLatest");
		link(89971293754098978L, MinecraftVersionManifestJson$LatestInfo.class, "getRelease");
		link(65327053642772191L, Profile.class, "setVersion");
		link(86469678351793287L, Profile.class, "setFullscreen");
		link(76472692588652178L, Profile.class, "setSharedFolder");
		link(86032715463073143L, Profile.class, "getDefaultMemory");
		link(68731279180413494L, Profile.class, "setMemory");
		link(88083803848024808L, Profile.class, "getMemory");
		link(65790098613436451L, Profile.class, "setGameDir");
		link(77906296685294901L, GameDirectories.class, "getNativesDir");
		link(81711960617679672L, FileUtils.class, "deleteRecursively");
		link(64491335681906822L, CallDispatcher.class, "start");
		link(64165656543520411L, Controller.class, "start");
		link(68978758022815575L, Launcher2.class, "registerShutdownHook");
		link(99329390667793334L, Branding.class, "getTitle");
		// Launcher
		link(72900935549926571L, MinecraftLibraryFile.class, "getLibraryFile");
		link(84451235394557323L, Launcher2.class, "getDirectories");
		link(75412282305079457L, MinecraftVersionJson.class, "getId");
		link(81626806262408597L, GameDirectories.class, "ensureSubdirectory");
		link(102307557439731972L, LaunchThread.class, "addNativesPath");
		link(59496916027249091L, MinecraftVersionJson.class, "getDownload");
		link(101679992890413479L, MinecraftVersionJson$DownloadInfo.class, "getSha1");
		link(69450590083289160L, InstallInfo.class, "getJarFile");
		link(88800294710995109L, FileUtils.class, "hashFile");
		link(84060952660449729L, Launcher2.class, "getTheme");
		link(71228984303638275L, ErrorReport.class, "showError");
		link(98005867183545428L, Launcher2.class, "getProfile");
		link(85815288165542428L, Profile.class, "getTotalMemory");
		link(73071985324818978L, InstallInfo.class, "isProtected");
		// DispatchThread
		link(103302021418726402L, DispatchThread.class, "buildOrdinalIndexMap");
		link(68860883357899124L, Handler2.class, "getMode");
		link(84323941596270821L, Handler2.class, "getId");
		link(72307704571927591L, Handler2.class, "isReady");
		link(77075066387065376L, Handler2.class, "handle");
		link(68148313539540055L, Handler2.class, "onError");
		linkExact(92321177803061372L, Mode.class, "values");
		// packets
		link(71024870887651515L, PacketBuffer.class, "writeVarInt");
		link(60233107777434708L, PacketBuffer.class, "writeString");
		link(64777283828416590L, PacketBuffer.class, "readString");
		link(91987156217099619L, PacketBuffer.class, "getBuffer");
		link(71568128357727644L, LoginForm.class, "fadeOut");
		// installer
		link(66139528510811293L, ValueStore.class, "put");
		link(88116762744026942L, Downloadable.class, "isValid");
		link(83452385304418679L, Downloadable.class, "getSize");
		link(77771737330743166L, AbstractDownloadTask.class, "fireEvent");
		link(95059061051495858L, AbstractDownloadTask.class, "fireEvent");
		link(100208018332835674L, Downloadable.class, "hasUpdate");
		link(93572006311738315L, Downloadable.class, "getRetryCount");
		link(100167559875779667L, AbstractDownloadTask.class, "download");
		link(82732451121535476L, AbstractDownloadTask.class, "download");
		link(79566208325892026L, OperationResult.class, "getStatus");
		link(79206021790012322L, Downloadable.class, "getId");
		link(96147156603925612L, AbstractDownloadTask.class, "onCancel");
		link(86144978750224126L, AbstractDownloadTask.class, "finish");
		link(65961128188945993L, DownloadJob.class, "addFile");
		link(92729530198677837L, MinecraftVersionJson.class, "getLibraries");
		link(102790416946007544L, MinecraftLibraryInstaller.class, "isLibraryAllowed");
		link(74230363577819609L, MinecraftLibraryInstaller.class, "hasArtifact");
		link(91132493725001784L, MinecraftLibraryInstaller.class, "hasClassifiers");
		link(91520698336612715L, MinecraftAssetsJson.class, "getObjects");
		link(90950693191643989L, MinecraftAssetsJson.class, "isVirtual");
		link(85027883832149778L, MinecraftVersionJson.class, "getAssets");
		link(101024615711993352L, MinecraftVersionJson.class, "getAssetIndex");
		link(90652138170505826L, MinecraftVersionJson$LibraryInfo.class, "getDownloads");
		link(58271339169158504L, MinecraftVersionJson$LibraryDownloads.class, "getClassifiers");
		link(79080064156895059L, MinecraftVersionJson$LibraryDownloads.class, "getArtifact");
		link(71927145063776956L, MinecraftVersionJson$LibraryInfo.class, "getRules");
		link(81808233708277330L, MinecraftVersionJson$LibraryRule.class, "getAction");
		link(85712234884206946L, MinecraftVersionJson$LibraryRule.class, "getOs");
		link(89785130429846768L, MinecraftVersionJson$LibraryRuleOS.class, "getName");
		link(75736622178050601L, OperatingSystem.class, "getCurrent");
		link(70520845533909509L, GameDirectories.class, "getLibrariesDir");
		link(72757624978316453L, MinecraftLibraryFile.class, "getFileName");
		link(97251099352888080L, MinecraftVersionJson$LibraryInfo.class, "getNatives");
		link(99893604506873705L, MinecraftVersionJson$LibraryNatives.class, "getWindows");
		link(80280114355598202L, MinecraftVersionJson$LibraryNatives.class, "getOsx");
		link(96718324409713669L, MinecraftVersionJson$LibraryNatives.class, "getLinux");
		link(95939517284333946L, MinecraftVersionJson$LibraryInfo.class, "getName");
		link(85194939272180678L, MinecraftVersionJson$DownloadInfo.class, "getPath");
		link(90755877575902128L, MinecraftVersionJson$DownloadInfo.class, "getUrl");
		link(76157758439401927L, MinecraftVersionJson$DownloadInfo.class, "setSize");
		link(71411423564754282L, MinecraftLibraryFile.class, "matchesOs");
		link(102595122949784609L, MinecraftVersionJson$DownloadInfo.class, "getSize");
		linkExact(84016452627054662L, OperatingSystem.class, "values");
		link(91366745116962057L, MinecraftLibraryInstaller2.class, "getLibraryFile");
		link(100031645866778016L, MinecraftVersionJson$LibraryInfo.class, "getExtract");
		link(62359425930621339L, MinecraftVersionJson$LibraryExtract.class, "getExclude");
		link(95532111270379101L, ZipExtractor.class, "extractZip");
		link(94047515897194654L, MinecraftLibraryInstaller2.class, "buildOsOrdinalMap");
		link(94849372261975304L, OperatingSystem.class, "getArch");
		link(84777173189314378L, MinecraftVersionJson$LibraryDownloads.class, "getClassifier");
		link(97116703352016883L, MinecraftLibraryInstaller2.class, "extractFileName");
		link(84880348789665531L, GameDirectories.class, "getCacheDir");
		link(90876163964061684L, GameDirectories.class, "getVersionJarDir");
		link(63377646194251241L, MinecraftAssetsJson$ObjectInfo.class, "getHash");
		link(61596662028196334L, MinecraftAssetsJson$ObjectInfo.class, "getSize");
		link(88277737298275546L, MinecraftAssetsJson$ObjectInfo.class, "getUrl");
		link(60371521407211854L, MinecraftAssetsJson$ObjectInfo.class, "setSize");
		link(94312054948782670L, MinecraftAssetFile.class, "copyToTarget");
		link(61842842686017263L, MinecraftAssetFile.class, "getHashAlgorithm");
		link(79161739573382466L, HashAlgorithm.class, "hash");
		link(85420146026530344L, ProfileWriter.class, "getIndexFile");
		link(65518133806751756L, MinecraftVersionJson$AssetIndex.class, "getUrl");
		link(89337295127212626L, MinecraftVersionJson$AssetIndex.class, "getSha1");
		link(94945440520816471L, MinecraftJson.class, "loadCached");
		link(83864438308701823L, Launcher2.class, "getConfig");
		link(75174974964709547L, MinecraftJson.class, "load");
		link(87096176322864285L, MinecraftVersionManifestJson$VersionInfo.class, "getId");
		link(94661908854530480L, VersionType.class, "byName");
		link(80364910581844478L, MinecraftVersionManifestJson.class, "parse");
		link(101321805799151833L, MinecraftVersionManifestJson.class, "getVersionCount");
		link(75696671735254669L, MinecraftVersionManifestJson.class, "getLatest");
		link(98396092798516001L, MinecraftVersionManifestJson.class, "getVersions");
		link(73721467230396188L, MinecraftVersionManifestJson.class, "findVersionById");
		// platform
		link(64058219445657647L, ZipExtractor.class, "startsWithNone");
		link(74138630888256477L, ValuePair.class, "getValue");
		link(86209556740069884L, ValuePair.class, "getKey");
		link(89383347688383812L, Profile.class, "isSharedFolder");
		link(71307382886588890L, GameDirectories.class, "resolveGameDirectory");
		link(102905681153861061L, GameDirectories.class, "ensureVersionFolderForJson");
		link(60772055125804362L, GameDirectories.class, "resolveVersionJar");
		link(99428398328638491L, GameDirectories.class, "getDataDir");
		link(94011591493098528L, Profile.class, "getUsername");
		link(99987339757494932L, MinecraftVersionJson.class, "getType");
		link(84577580840662783L, MinecraftVersionJson.class, "getMinecraftArguments");
		link(87783382129038040L, ProfileLoader.class, "cleanupInvalidProfile");
		link(88942130731474457L, Profile.class, "load");
		link(87696909713845813L, ProfileLoader.class, "populateProfile");
		link(91616478998065412L, Launcher2.class, "getVersionManifests");
		link(85891527012185893L, Profile.class, "getVersion");
		link(66538918510075623L, VersionManifestCache.class, "findVersion");
		link(59103861221829987L, ProfileLoader.class, "logInfo");
		link(97226824807170838L, Profile.class, "isInvalid");
		// network
		linkExact(99139878630116636L, SOClient.class, "hasClass", String.class);
		linkExact(82788695957603323L, SOClient.class, "hasResource", String.class);
		linkExact(74954007958171986L, SOClient.class, "describe", String.class);
		linkExact(83228892983068667L, SOClient.class, "getResource", String.class);
		linkExact(59021008480667664L, SOClient.class, "transform", String.class, byte[].class);
		linkExact(62491469046766878L, SOClient.class, "sendPacket", Object.class, Channel.class, GenericFutureListener[].class);
		link(82401714941729599L, ServerConnector.class, "shutdownGroup");
		link(91646385042052070L, NetClient.class, "disconnect");
		link(66379245783463737L, NetClient.class, "sendPacket");
		link(66717419953992578L, NetClient.class, "isConnected");
		link(86349628962294503L, Codec.class, "isValid");
		link(86923437517980019L, OutboundPacketHandler.class, "checkPacket");
		link(63885305425797196L, ClientHandler.PacketMonitor.class, "record");
		link(93379447958928410L, ClientHandler.PacketMonitor.class, "isActive");
		link(65642707240411066L, ClientHandler.PacketMonitor.class, "getCodec");
		link(102132040033873082L, PacketCodec.class, "matches");
		link(66683904246457032L, ClientHandler.ChannelWatcher.class, "isRunning");
		link(83095918713260394L, ClientHandler.ChannelWatcher.class, "start");
		link(78565732862618632L, StringValueConsumer.class, "setValue");
		// screens
		link(96758768900984625L, LoginForm.class, "defaultSize");
		link(95370518922983515L, LoginForm.class, "getPage");
		link(68779844126515444L, LayoutFactory.class, "createHighlightStyle");
		link(91719970786097060L, LoginForm.class, "maximizedSize");
		link(71118525146015767L, EventSink.class, "onFirstItem");
		link(64674046705340530L, EventSink.class, "onSecondItem");
		link(91830600219837420L, EventSink.class, "onThirdItem");
		link(94870521969868883L, NavigationBar.class, "updateCursor");
		linkExact(78745031314559561L, PageRegion.class, "valueOf", String.class);
		linkExact(76990502507763286L, PageLayout.class, "addLayoutComponent", Component.class, Object.class);
		link(61746760510096327L, ToggleLabel.class, "scaledInset");
		link(81466330244664699L, Toggle.class, "selectFirst");
		link(59844443319303352L, Toggle.class, "selectSecond");
		link(81083049045698301L, ToggleLabel.class, "updateCursor");
		link(66634430388578079L, ScaledLayout.class, "setScale");
		link(79939738521363837L, ScaledLayout.class, "setAdapter");
		link(70606788975200051L, LayoutAdapter.class, "computeScale");
		link(72625344597432927L, ScaledLayout.class, "nextGap");
		link(78357532421488059L, Settings.class, "loadImage");
		link(93024447225504256L, PacketListener.class, "imageLoaded");
		link(58410828103118236L, PacketListener.class, "imageFailed");
		link(70007478132003270L, ImageCallback.class, "imageLoaded");
		link(91301223193658782L, ImageCallback.class, "imageFailed");
		link(61537944759171675L, ImageLabel.class, "setImage");
	}
}
