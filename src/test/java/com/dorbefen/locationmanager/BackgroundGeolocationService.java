package com.dorbefen.locationmanager;

// Test stand-in for the location library's service, which the host program brings: the check-up looks it up by name
public class BackgroundGeolocationService {
}
