// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.MapView: a plain ViewGroup renderer with no
// map tiles. It draws its BaiduMap's polylines, markers and my-location dot on a blank ground
// (Web Mercator projection around the map's centre), lays out the info window above its point,
// and turns touches into marker taps (to the OnMarkerClickListener), map taps (OnMapClickListener)
// and drags that move the centre (OnMapStatusChangeListener start / change / finish).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public class MapView extends ViewGroup {
	private static final int PIN_SIZE = 40;

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** No scale bar is drawn, so there is nothing to show or hide. */
	public void showScaleControl(boolean show) {
	}

	/** Nothing is fetched or animated, so there is nothing to pause, resume or release. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	void refresh() {
		requestLayout();
		invalidate();
	}

	static double worldX(double lng) {
		return (lng + 180) / 360;
	}

	static double worldY(double lat) {
		double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	private double scale() {
		return 256 * Math.pow(2, map.zoom);
	}

	private float screenX(LatLng p) {
		return (float) ((worldX(p.longitude) - worldX(map.target.longitude)) * scale() + getWidth() / 2.0);
	}

	private float screenY(LatLng p) {
		return (float) ((worldY(p.latitude) - worldY(map.target.latitude)) * scale() + getHeight() / 2.0);
	}

	private LatLng latLngAt(float x, float y) {
		double wx = worldX(map.target.longitude) + (x - getWidth() / 2.0) / scale();
		double wy = worldY(map.target.latitude) + (y - getHeight() / 2.0) / scale();
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
		return new LatLng(lat, wx * 360 - 180);
	}

	private Drawable icon(Marker m) {
		if (m.icon == null) {
			return null;
		}
		Drawable d = m.icon.bitmap != null ? new BitmapDrawable(getResources(), m.icon.bitmap)
				: getResources().getDrawable(m.icon.resId);
		int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : PIN_SIZE;
		int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : PIN_SIZE;
		int x = (int) screenX(m.position), y = (int) screenY(m.position);
		d.setBounds(x - w / 2, y - h, x - w / 2 + w, y); // anchored at its bottom centre
		return d;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		for (Overlay o : map.overlays) {
			if (o instanceof Polyline) {
				Polyline line = (Polyline) o;
				Path path = new Path();
				for (int i = 0; i < line.points.size(); i++) {
					LatLng p = line.points.get(i);
					if (i == 0) {
						path.moveTo(screenX(p), screenY(p));
					} else {
						path.lineTo(screenX(p), screenY(p));
					}
				}
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(10);
				paint.setColor(line.color);
				canvas.drawPath(path, paint);
			} else if (o instanceof Marker) {
				Marker m = (Marker) o;
				Drawable d = icon(m);
				if (d != null) {
					d.draw(canvas);
				} else {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
					canvas.drawCircle(screenX(m.position), screenY(m.position) - PIN_SIZE / 2, PIN_SIZE / 3, paint);
				}
			}
		}
		MyLocationData me = map.myLocationData;
		if (map.myLocationEnabled && me != null) {
			LatLng p = new LatLng(me.latitude, me.longitude);
			float x = screenX(p), y = screenY(p);
			double metresPerPx = 40075016.686 * Math.cos(Math.toRadians(me.latitude)) / scale();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0x303A7BD5);
			canvas.drawCircle(x, y, (float) (me.accuracy / metresPerPx), paint);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(x, y, 14, paint);
			paint.setColor(Color.rgb(0x3A, 0x7B, 0xD5));
			canvas.drawCircle(x, y, 10, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		InfoWindow w = map.infoWindow;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
			if (w != null && child == w.view) {
				// centred above its point, yOffset further down (negative: up)
				int x = (int) screenX(w.position) - cw / 2;
				int y = (int) screenY(w.position) + w.yOffset - ch;
				child.layout(x, y, x + cw, y + ch);
			} else {
				child.layout(0, 0, cw, ch);
			}
		}
	}

	/**
	 * Only one-finger taps and drags are handled here, so pinch and double-tap zoom, which the
	 * Baidu MapView supports, leave the zoom level unchanged.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float x = e.getX(), y = e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				dragging = true;
				if (map.statusChangeListener != null) {
					map.statusChangeListener.onMapStatusChangeStart(map.status());
				}
			}
			if (dragging) {
				map.target = latLngAt(getWidth() / 2f - (x - lastX), getHeight() / 2f - (y - lastY));
				lastX = x;
				lastY = y;
				refresh();
				if (map.statusChangeListener != null) {
					map.statusChangeListener.onMapStatusChange(map.status());
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				if (map.statusChangeListener != null) {
					map.statusChangeListener.onMapStatusChangeFinish(map.status());
				}
			} else {
				tap(x, y);
			}
			return true;
		default:
			return true;
		}
	}

	private void tap(float x, float y) {
		for (int i = map.overlays.size() - 1; i >= 0; i--) {
			Overlay o = map.overlays.get(i);
			if (!(o instanceof Marker)) {
				continue;
			}
			Marker m = (Marker) o;
			Drawable d = icon(m);
			boolean hit = d != null ? d.getBounds().contains((int) x, (int) y)
					: Math.hypot(x - screenX(m.position), y - screenY(m.position) + PIN_SIZE / 2) <= PIN_SIZE / 2;
			if (hit) {
				if (map.markerClickListener != null) {
					map.markerClickListener.onMarkerClick(m);
				}
				return;
			}
		}
		if (map.mapClickListener != null) {
			map.mapClickListener.onMapClick(latLngAt(x, y));
		}
	}
}
