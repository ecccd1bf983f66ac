package network.sonoyuncu.launcher.json.models;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;

/**
 * The launcher's configuration document: whether this launcher may run, its named values (such
 * as the window title and the version manifest's location) and its entries.
 */
public class LauncherConfigurationJSON {

	@Expose
	private boolean enabled;
	@Expose
	private Map<String, String> values;
	@Expose
	private List<String> entries;

	public boolean isEnabled(Object[] args) {
		return enabled;
	}

	public Map<String, String> getValues(Object[] args) {
		return values;
	}

	public List<String> getEntries(Object[] args) {
		return entries;
	}
}
