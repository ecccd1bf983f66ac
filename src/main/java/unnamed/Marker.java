package unnamed;

public class Marker {

	private static Marker[] markers = new Marker[0];

	public static Marker[] getMarkers() {
		return markers;
	}

	public static void setMarkers(Marker[] markers) {
		Marker.markers = markers;
	}
}
