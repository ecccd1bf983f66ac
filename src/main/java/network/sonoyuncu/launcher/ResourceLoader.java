package network.sonoyuncu.launcher;

import unnamed.Marker;

public class ResourceLoader {

	public static Marker[] getMarkers() {
		return Marker.getMarkers();
	}
}
