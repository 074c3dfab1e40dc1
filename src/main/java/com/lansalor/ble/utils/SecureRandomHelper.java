/*
 * Creates java.security.SecureRandom instances by reflection and calls their generateSeed method,
 * also through reflection. Both methods catch every reflection failure, log it under TAG and
 * return null, so callers must check for null.
 */
package com.lansalor.ble.utils;

import com.lansalor.logger.ArloLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

public class SecureRandomHelper {

    private String TAG = SecureRandomHelper.class.getName();

    public SecureRandom generateSecureRandom() {
        SecureRandom sRandom = null;
        final int NATIVE_LENGTH_32 = 32;
        try {
            String secureRandomClass = "java.security.SecureRandom";
            // Class.forName followed by newInstance runs the public no-argument constructor, which
            // gives the platform's default SecureRandom algorithm.
            sRandom = (SecureRandom) Class.forName(secureRandomClass).newInstance();
            //Generate 32 seed bytes through reflection
            Method generateSeedMethod = sRandom.getClass().getDeclaredMethod("generateSeed", int.class);
            // The 32 seed bytes this call returns are not stored; the method returns the
            // SecureRandom instance.
            generateSeedMethod.invoke(sRandom, NATIVE_LENGTH_32);
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException | NoSuchMethodException | InvocationTargetException err) {
            ArloLog.e(TAG, err.toString());
            return null;
        }
        return sRandom;
    }

    public byte[] generate8RandomBytes() {
        byte[] salt = null;
        final int NATIVE_LENGTH_8 = 8;

        try {
            String secureRandomClass = "java.security.SecureRandom";
            Object sRandom = Class.forName(secureRandomClass).newInstance();

            //Generate 8 seed bytes through reflection
            Method generateSeedMethod = sRandom.getClass().getDeclaredMethod("generateSeed", int.class);
            // invoke returns Object, which is cast to byte[] to get the 8 seed bytes. If any
            // reflection step throws, salt stays null and null is returned.
            salt = (byte[]) generateSeedMethod.invoke(sRandom, NATIVE_LENGTH_8);
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException | NoSuchMethodException | InvocationTargetException err) {
            ArloLog.e(TAG, err.toString());
        }
        return salt;
    }
}
