/*
 * Decides once per process whether a plugin feature may run for the host app, and caches the
 * answer in the singleton's f. The check reads a positive event code from TSConfig, maps it to a
 * manifest meta-data key and compares the stored value with a digest built from that key and the
 * package name. If that fails, it falls back to testing a bit mask against the app's
 * ApplicationInfo flags. Calling a(Context, int) with event 1 first stores a plugin entry in
 * TSConfig and then runs the same check.
 */
package com.dorbefen.locationmanager.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dorbefen.locationmanager.adapter.TSConfig;
import com.dorbefen.locationmanager.logger.TSLog;
import com.dorbefen.tslocationmanager.Application;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;

public class a {
	/**
	 * Event code used both by callers and as the only switch case in a(Context, int) and
	 * a(Context); any other code is ignored.
	 */
	public static final int a = 1;
	
	private static final String b = Application.CjCHJBgHj("");
	private static final String c = Application.CjCHJBgHj("");
	private static final String d = Application.CjCHJBgHj("");
	
	private static a e;	
	private Boolean f		= false;
	private Boolean g		= null;
	
	/**
	 * The first null test runs without a lock; b() repeats it under synchronization so only one
	 * instance is created.
	 */
	public static a a() {
		if (e == null) {
			e = b();
		}
		return e;
	}
	
    private void a(String name, String paramString) {
    	TSLog.logger.warn(TSLog.error(name + Application.CjCHJBgHj("") + paramString));
    }
    
    /**
     * Returns true only when the meta-data value under name equals the formatted digest, ignoring
     * case; every other path logs and returns false.
     */
    private boolean a(Context context, String name) {
        String packageName = context.getPackageName();
        String signatureMetaData = this.b(context, name);

        if (signatureMetaData == null) {
            this.a(Application.CjCHJBgHj("") + name, Application.CjCHJBgHj("") + name + Application.CjCHJBgHj(""));
        }
        else {
            MessageDigest m;
            try {
                m = MessageDigest.getInstance(Application.CjCHJBgHj(""));
            } 
            catch (Exception ex) {
                this.a(Application.CjCHJBgHj("") + name, packageName);
                return false;
            }
            try {
                // The digest input joins the key name and the package name with fixed strings, so
                // the same meta-data value fails under a different package.
                String text = name + Application.CjCHJBgHj("") + packageName + Application.CjCHJBgHj("") + Application.CjCHJBgHj("");
                byte[] digest = m.digest(text.getBytes(Application.CjCHJBgHj("")));
                // The width term is twice the digest length, for example 40 for a 20-byte digest,
                // so the formatted value keeps its leading zeros.
                String format = Application.CjCHJBgHj("") + digest.length * 2 + Application.CjCHJBgHj("");
                // BigInteger with signum 1 treats the bytes as a positive magnitude, so a high
                // first bit does not yield a negative number.
                String hash = String.format(format, new Object[] { new BigInteger(1, digest) });
                if (hash.equalsIgnoreCase(signatureMetaData)) {
                    return true;
                }
            }
            catch (Exception ex) {
                TSLog.logger.error(TSLog.error(Application.CjCHJBgHj("")));
            }
            this.a(Application.CjCHJBgHj("") + name, packageName);
        }
        return false;
    }
    
	
	private static synchronized a b() {
        if (e == null) {
            e = new a();
        }
        return e;
    }
	
	private String b(Context context, String text) {
        String value = null;
        try {
        	PackageManager packageMgr = context.getPackageManager();
            ApplicationInfo info = packageMgr.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            final String s = info.metaData.getString(text);
            if (s != null) {
                value = s;
            }
        }
        catch (PackageManager.NameNotFoundException ignore) {}
        return value;
    }
	
	/**
	 * Result is cached in g after the first call, including a false left by a caught exception, so
	 * later calls never retry.
	 */
	private boolean b(Context context) {
		if (this.g != null) {
			return this.g;
		}
		String packageName = context.getPackageName();
		boolean b = false;
		try {
			final Field flagsField = ApplicationInfo.class.getDeclaredField(Application.CjCHJBgHj(""));
			final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
			// The reflected field's int value is used as a bit mask; any overlap with the app's
			// flags counts as a pass.
			if ((applicationInfo.flags & flagsField.getInt(flagsField)) != 0x0) {
				b = true;
			}
		}
		catch (PackageManager.NameNotFoundException ignore) {}
		catch (NoSuchFieldException ex) {
			TSLog.logger.error(TSLog.error(ex.getMessage()));
		} catch (IllegalAccessException ex) {
			TSLog.logger.error(TSLog.error(ex.getMessage()));		
		}

		this.g = b;

		return b;
	}

	public void a(Context context, int event) {
		switch(event) {
		case a:
			TSConfig.getInstance(context).setPluginForEvent(a, Application.CjCHJBgHj(""));
			a(context);
			break;
		}
	}
	
	public boolean a(Context context) {
		if (f) {
			return true;
		}
		// A zero or negative value skips the digest check entirely; a positive value other than 1
		// leaves text null and also skips it.
		int pluginEvent = TSConfig.getInstance(context).getPluginForEvent(Application.CjCHJBgHj(""));
		if (pluginEvent > 0) {
			String text = null;
			switch(pluginEvent) {
			case a:
				text = Application.CjCHJBgHj("");
				break;
			}
			if (text != null) {
				// f only ever moves from false to true here, because a true f returns early at the
				// top.
				f = a(context, text);
			}
		}		
		// Debuggable builds always pass
		if (!f && b(context)) {
			f = true;
		}
		return f;
	}
}
