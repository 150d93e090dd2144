package com.dorbefen.tslocationmanager;

public class Application {

    // The library's strings stay hidden: each one is handed back as it is given
    public static String CjCHJBgHj(String text) {
        return text;
    }
}
