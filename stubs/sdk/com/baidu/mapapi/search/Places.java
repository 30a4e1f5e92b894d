// Not part of Baidu's SDK: the place list behind the stand-ins of its geocode and suggestion searches
// (GeoCoder, SuggestionSearch), in place of Baidu's data. The places come from places.txt beside this
// class (a class-path resource): the location stand-in's default place and the backend data's shops.
// When a run sets the location stand-in's place through any of the system properties location.latitude,
// .longitude, .province, .city, .district, .address (the others keep the stand-in's defaults), that
// place comes first, named by its street address.
package com.baidu.mapapi.search;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
	private static List<Place> listed;

	private Places() {
	}

	/** One place: its name, address parts and position. */
	public static final class Place {
		public final String name, street, district, city, province;
		public final LatLng location;

		Place(String name, String street, String district, String city, String province, LatLng location) {
			this.name = name;
			this.street = street;
			this.district = district;
			this.city = city;
			this.province = province;
			this.location = location;
		}

		/** The whole address, as the location stand-in's BDLocation.getAddrStr() gives it. */
		public String address() {
			return province + city + district + street;
		}

		/** Whether it lies in the city asked (an empty city: anywhere), "广州" or "广州市" alike. */
		public boolean inCity(String asked) {
			return asked == null || asked.isEmpty() || city.startsWith(asked) || asked.startsWith(city);
		}

		/** Whether its name or whole address holds the text (never an empty one). */
		public boolean holds(String text) {
			return text != null && !text.trim().isEmpty()
					&& (name.contains(text.trim()) || address().contains(text.trim()));
		}
	}

	/** The configured place, if a run set one, then the listed places. */
	public static List<Place> all() {
		List<Place> all = new ArrayList<Place>();
		boolean set = false;
		for (String p : new String[] { "latitude", "longitude", "province", "city", "district", "address" }) {
			set |= System.getProperty("location." + p) != null;
		}
		if (set) {
			String street = System.getProperty("location.address", "府前路1号");
			all.add(new Place(street, street, System.getProperty("location.district", "越秀区"),
					System.getProperty("location.city", "广州市"), System.getProperty("location.province", "广东省"),
					new LatLng(Double.parseDouble(System.getProperty("location.latitude", "23.1291")),
							Double.parseDouble(System.getProperty("location.longitude", "113.2644")))));
		}
		all.addAll(listed());
		return all;
	}

	private static synchronized List<Place> listed() {
		if (listed == null) {
			List<Place> places = new ArrayList<Place>();
			try (InputStream in = Places.class.getResourceAsStream("places.txt")) {
				if (in == null) {
					throw new IllegalStateException("places.txt is not on the class path next to " + Places.class.getName());
				}
				BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
				String line;
				while ((line = r.readLine()) != null) {
					if (line.isEmpty() || line.startsWith("#")) {
						continue;
					}
					String[] f = line.split("\t");
					places.add(new Place(f[0], f[1], f[2], f[3], f[4],
							new LatLng(Double.parseDouble(f[5]), Double.parseDouble(f[6]))));
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			listed = Collections.unmodifiableList(places);
		}
		return listed;
	}
}
