package cn.sharesdk.classic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The distance AppointmentView shows as "约距N米" / "约距N公里". */
public class DistanceTest {

    @Test
    public void samePointIsZeroMetres() {
        assertEquals(0, Distance.getDistance(116.40, 39.90, 116.40, 39.90), 1e-6);
    }

    @Test
    public void oneDegreeAlongAMeridianIsAbout111Kilometres() {
        assertEquals(111195, Distance.getDistance(116.40, 39.90, 116.40, 40.90), 1);
        assertEquals(111195, Distance.getDistance(116.40, 40.90, 116.40, 39.90), 1);
    }

    @Test
    public void argumentsAreLongitudeThenLatitude() {
        // one degree of longitude at latitude 60 is half a degree of the equator
        assertEquals(111195 / 2.0, Distance.getDistance(10, 60, 11, 60), 100);
    }
}
