package network.sonoyuncu.launcher;

public class Marker {
}
