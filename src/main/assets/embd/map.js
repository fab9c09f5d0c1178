// The map pages' shared part: the query ?la=&lo=&z=, the globals that QuaveVia runs through
// "javascript:" URLs, and the zoom and centre that each move reports through the "Android" bridge.
// A page sets baselayer(code), ARROW (the arrow image) and, where its coordinates are not in the
// map's own projection, IO.
var q = {};
location.search.substring(1).split("&").forEach(function (p) {
	var kv = p.split("=");
	q[kv[0]] = decodeURIComponent(kv[1] || "");
});
var map, markers, arr = true, tempzoom, prj, newprj;

// The projection of the query and of the reports.
function io() {
	return new OpenLayers.Projection(window.IO || prj);
}

function build(lonlat, zoom) {
	var options = {projection: prj, numZoomLevels: 20};
	if (prj != "EPSG:4326") {
		options.maxExtent = new OpenLayers.Bounds(-20037508.34, -20037508.34, 20037508.34, 20037508.34);
		options.maxResolution = 156543.0339;
		options.units = "m";
	}
	map = new OpenLayers.Map("map", options);
	markers = new OpenLayers.Layer.Markers("markers");
	map.addLayers([baselayer(prj), markers]);
	map.events.register("moveend", null, function () {
		var c = map.getCenter().transform(map.getProjectionObject(), io());
		if (window.Android) {
			Android.updatezoom(String(map.getZoom()));
			Android.updatecenter(c.lon.toFixed(6), c.lat.toFixed(6));
		}
	});
	map.setCenter(lonlat.transform(io(), map.getProjectionObject()), zoom);
}

function start(code) {
	prj = code;
	build(new OpenLayers.LonLat(parseFloat(q.lo), parseFloat(q.la)), parseInt(q.z, 10));
}

// setarrow takes the device's location in degrees.
function setarrow(lon, lat) {
	if (!arr) {
		return;
	}
	markers.clearMarkers();
	var at = new OpenLayers.LonLat(lon, lat).transform(new OpenLayers.Projection("EPSG:4326"),
		map.getProjectionObject());
	markers.addMarker(new OpenLayers.Marker(at, new OpenLayers.Icon(ARROW,
		new OpenLayers.Size(24, 24), new OpenLayers.Pixel(-12, -24))));
}

function ovlay(url, layer) {
	map.addLayer(new OpenLayers.Layer.WMS(layer, url, {layers: layer, transparent: true},
		{isBaseLayer: false}));
	map.setLayerIndex(markers, map.layers.length - 1);
}

// fkml.js, rewritten by the app, sets file to the copied KML file.
function addkml() {
	var s = document.createElement("script");
	s.src = "fkml.js?" + new Date().getTime();
	s.onload = function () {
		map.addLayer(new OpenLayers.Layer.Vector("KML", {
			projection: new OpenLayers.Projection("EPSG:4326"),
			strategies: [new OpenLayers.Strategy.Fixed()],
			protocol: new OpenLayers.Protocol.HTTP({url: file,
				format: new OpenLayers.Format.KML({extractStyles: true})})
		}));
	};
	document.body.appendChild(s);
}

// setprj keeps the new projection and the zoom, projct remakes the map in it on the same centre.
function setprj(code) {
	newprj = code;
	tempzoom = map.getZoom();
}

function projct() {
	var from = io();
	var c = map.getCenter().transform(map.getProjectionObject(), from);
	map.destroy();
	prj = newprj;
	build(c.transform(from, io()), tempzoom);
}
