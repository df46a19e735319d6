/**
 * Stands in for Google Maps' SupportMapFragment (served by no registry here): a fragment whose
 * view draws its GoogleMap's markers (icon, and title and snippet once the info window shows)
 * around the camera's target on a plain grid, in Web Mercator at the camera's zoom. A draggable
 * marker follows the finger, and the map's drag listener hears start, moves and end.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		map.view = new MapSurface(inflater.getContext(), map);
		return map.view;
	}

	public GoogleMap getMap() {
		return map;
	}

	static class MapSurface extends View {

		private final GoogleMap map;
		private final float density;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final SparseArray<Bitmap> icons = new SparseArray<Bitmap>();
		private Marker dragged;

		MapSurface(Context context, GoogleMap map) {
			super(context);
			this.map = map;
			this.density = context.getResources().getDisplayMetrics().density;
			paint.setTextSize(14 * density);
		}

		private double worldSize() {
			return 256 * density * Math.pow(2, map.camera.zoom);
		}

		/** Web Mercator pixel of a point at the camera's zoom. */
		private double[] world(LatLng p) {
			double sin = Math.sin(Math.toRadians(p.latitude));
			return new double[] {(p.longitude + 180) / 360 * worldSize(),
					(0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize()};
		}

		private float[] toScreen(LatLng p) {
			double[] w = world(p);
			double[] c = world(map.camera.target);
			return new float[] {(float) (getWidth() / 2 + w[0] - c[0]), (float) (getHeight() / 2 + w[1] - c[1])};
		}

		private LatLng fromScreen(float x, float y) {
			double[] c = world(map.camera.target);
			double wx = x - getWidth() / 2 + c[0];
			double wy = y - getHeight() / 2 + c[1];
			return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize())))), wx / worldSize() * 360 - 180);
		}

		private Bitmap icon(int resourceId) {
			Bitmap icon = icons.get(resourceId);
			if (icon == null) {
				icon = BitmapFactory.decodeResource(getResources(), resourceId);
				icons.put(resourceId, icon);
			}
			return icon;
		}

		private void label(Canvas canvas, String text, float x, float y) {
			if (text != null) {
				canvas.drawText(text, x - paint.measureText(text) / 2, y, paint);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(0xFFEAE6DC);
			double[] c = world(map.camera.target);
			float tile = 64 * density;
			paint.setColor(0xFFD0CCC0);
			for (float x = (float) -((c[0] - getWidth() / 2) % tile); x < getWidth(); x += tile) {
				canvas.drawLine(x, 0, x, getHeight(), paint);
			}
			for (float y = (float) -((c[1] - getHeight() / 2) % tile); y < getHeight(); y += tile) {
				canvas.drawLine(0, y, getWidth(), y, paint);
			}
			for (Marker marker : map.markers) {
				if (!marker.isVisible()) {
					continue;
				}
				float[] p = toScreen(marker.getPosition());
				float top = p[1] - 12 * density;
				Bitmap icon = marker.getIcon() == null ? null : icon(marker.getIcon().resourceId);
				if (icon != null) {
					canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2, p[1] - icon.getHeight(), null);
					top = p[1] - icon.getHeight();
				} else {
					paint.setColor(0xFFD03030);
					canvas.drawCircle(p[0], top, 8 * density, paint);
				}
				if (marker.isInfoWindowShown()) {
					paint.setColor(0xFF202020);
					label(canvas, marker.getSnippet(), p[0], top - 6 * density);
					label(canvas, marker.getTitle(), p[0], top - 24 * density);
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				for (Marker marker : map.markers) {
					float[] p = toScreen(marker.getPosition());
					if (marker.isVisible() && marker.isDraggable() && Math.hypot(p[0] - event.getX(), p[1] - event.getY()) < 32 * density) {
						dragged = marker;
					}
				}
				if (dragged != null && map.dragListener != null) {
					map.dragListener.onMarkerDragStart(dragged);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragged != null) {
					dragged.setPosition(fromScreen(event.getX(), event.getY()));
					if (map.dragListener != null) {
						map.dragListener.onMarkerDrag(dragged);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragged != null && map.dragListener != null) {
					map.dragListener.onMarkerDragEnd(dragged);
				}
				dragged = null;
				break;
			}
			return dragged != null || super.onTouchEvent(event);
		}
	}
}
