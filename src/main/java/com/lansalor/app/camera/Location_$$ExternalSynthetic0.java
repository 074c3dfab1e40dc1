package com.lansalor.app.camera;

// Intentionally left empty.
public class Location_$$ExternalSynthetic0 {}
