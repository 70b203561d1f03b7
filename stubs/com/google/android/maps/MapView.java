// Stand-in for the Google Maps v1 add-on's MapView. It draws no tiles: it keeps the centre, zoom and overlays
// that the code sets, and draws each ItemizedOverlay's markers around the centre.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;
	private boolean satellite;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);

	public MapView(Context context, String apiKey) {
		super(context);
		setWillNotDraw(false);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public int getMaxZoomLevel() {
		return 21;
	}

	public void displayZoomControls(boolean takeFocus) {
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void setSatellite(boolean on) {
		satellite = on;
	}

	public boolean isSatellite() {
		return satellite;
	}

	/** Pixels per microdegree at the current zoom (256 px world at zoom 0). */
	private double scale() {
		return 256.0 * Math.pow(2, zoom) / 360e6;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay o : overlays) {
			if (!(o instanceof ItemizedOverlay)) continue;
			ItemizedOverlay<?> io = (ItemizedOverlay<?>) o;
			for (int i = 0; i < io.size(); i++) {
				OverlayItem item = io.getItem(i);
				Drawable marker = item.getMarker(0) != null ? item.getMarker(0) : io.getDefaultMarker();
				if (marker == null) continue;
				int x = getWidth() / 2 + (int) ((item.getPoint().getLongitudeE6() - center.getLongitudeE6()) * scale());
				int y = getHeight() / 2 - (int) ((item.getPoint().getLatitudeE6() - center.getLatitudeE6()) * scale());
				canvas.save();
				canvas.translate(x, y);
				marker.draw(canvas);
				canvas.restore();
			}
		}
	}
}
