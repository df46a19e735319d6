/**
 * Stands in for Google Maps' Marker (served by no registry here): a marker on the map, with its
 * position, title, snippet, icon and whether its info window shows; changes redraw the map.
 */
package com.google.android.gms.maps.model;

public final class Marker {

	private LatLng position;
	private final boolean draggable;
	private final boolean visible;
	private String title;
	private String snippet;
	private BitmapDescriptor icon;
	private boolean infoWindowShown;
	private final Runnable onChange;

	/** Made by GoogleMap.addMarker, which redraws its view on each change. */
	public Marker(MarkerOptions options, Runnable onChange) {
		this.position = options.position;
		this.draggable = options.draggable;
		this.visible = options.visible;
		this.onChange = onChange;
	}

	private void redraw() {
		onChange.run();
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		redraw();
	}

	public boolean isDraggable() {
		return draggable;
	}

	public boolean isVisible() {
		return visible;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		redraw();
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
		redraw();
	}

	/** For the map's view, which draws the icon. */
	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		redraw();
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
		redraw();
	}
}
