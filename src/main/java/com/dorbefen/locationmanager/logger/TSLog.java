/*
 * Holds one shared SLF4J logger named TSLocationManager, and puts an error tag in front of
 * messages.
 */
package com.dorbefen.locationmanager.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TSLog {

    public static final Logger logger = LoggerFactory.getLogger("TSLocationManager");

    public static String error(String message) {
        return "[ERROR] " + message;
    }
}
