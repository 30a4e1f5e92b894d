package cn.sharesdk.classic;

/**
 * 两点间距离: great-circle distance between two longitude/latitude points.
 */
public class Distance {
	/** Mean radius of the earth in metres. */
	private static final double EARTH_RADIUS = 6371000;

	/** Distance in metres from (lon1, lat1) to (lon2, lat2), all in degrees. */
	public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}
