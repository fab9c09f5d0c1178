var WURL = ["https://ows.terrestris.de/osm/service?"];var L='OSM-WMS';
