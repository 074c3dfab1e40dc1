/*
 * Implements browse, resolve and A-record query, reporting to this package's listener interfaces
 * with DNS-SD error codes. Every operation returns a DNSSDService whose stop sets a flag; browse's
 * stop also removes the JmDNS listener and releases the multicast lock. Queued work checks that
 * flag and drops its callback once it is set. resolve records a host's IPv4 addresses in
 * resolvedHostAddresses and queryRecord reads them from there before a system host lookup, so a
 * host name learned by resolving can be queried without a further network lookup.
 */
package com.lansalor.dnssd;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.lansalor.logger.ArloLog;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

/**
 * DNS-SD over multicast DNS on the local network (JmDNS). One JmDNS instance serves every
 * operation; a Wi-Fi multicast lock is held while a browse runs. Resolve and query run on a
 * background thread, and all callbacks come from background threads.
 */
public class DNSSDBindable {

    private static final String TAG = "DNSSDBindable";
    private static final String DEFAULT_DOMAIN = "local.";
    /**
     * Passed to getServiceInfo, so a single resolve blocks its worker thread for at most three
     * seconds.
     */
    private static final long RESOLVE_TIMEOUT_MS = 3000;
    /**
     * DNS type code for A and class code for IN, the single pair queryRecord accepts.
     */
    private static final int RR_TYPE_A = 1;
    private static final int RR_CLASS_IN = 1;
    private static final int ERROR_UNKNOWN = -65537;
    /**
     * BAD_PARAM goes into the exception queryRecord throws; NO_SUCH_RECORD is reported when no
     * address is found.
     */
    private static final int ERROR_BAD_PARAM = -65540;
    private static final int ERROR_NO_SUCH_RECORD = -65554;
    private static final int ERROR_TIMEOUT = -65568;

    private final Context context;
    /**
     * A cached pool, so a slow resolve or host lookup does not hold up another operation queued
     * after it.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * IPv4 addresses of the hosts of resolved services, by host name; queryRecord answers from
     * here first.
     */
    private final Map<String, Inet4Address[]> resolvedHostAddresses = new ConcurrentHashMap<>();
    /**
     * Guarded by this, through the synchronized getJmDNS.
     */
    private JmDNS jmdns;
    private WifiManager.MulticastLock multicastLock;

    public DNSSDBindable(Context context) {
        // The application context keeps this long-lived object from holding a shorter-lived one;
        // the fallback covers a null application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so concurrent first operations create one instance; callers catch the
     * IOException and report failure.
     */
    private synchronized JmDNS getJmDNS() throws IOException {
        if (jmdns == null) {
            jmdns = JmDNS.create();
        }
        return jmdns;
    }

    /**
     * The lock is made on first use and is reference counted, so each acquire needs its own
     * release; without a WifiManager nothing is held and later releases do nothing.
     */
    private synchronized void acquireMulticastLock() {
        if (multicastLock == null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return;
            }
            multicastLock = wifiManager.createMulticastLock(TAG);
            multicastLock.setReferenceCounted(true);
        }
        multicastLock.acquire();
    }

    /**
     * The isHeld check stops a release beyond the acquires, which the platform rejects with an
     * exception.
     */
    private synchronized void releaseMulticastLock() {
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
    }

    /**
     * Browses for instances of regType (e.g. "_arlo-cmd._tcp") in the local domain.
     */
    public DNSSDService browse(String regType, final BrowseListener listener) {
        final String type = toQualifiedType(regType, DEFAULT_DOMAIN);
        // State shared by stop and the start task; the one-element arrays let the lambdas change
        // values, and serviceListener also serves as the lock that orders start against teardown.
        final AtomicBoolean stopped = new AtomicBoolean(false);
        final ServiceListener[] serviceListener = new ServiceListener[1];
        final boolean[] listening = new boolean[1];
        final DNSSDService service = new DNSSDService() {
            @Override
            public void stop() {
                // compareAndSet lets the first stop alone queue teardown. If stop arrives before
                // the start task runs, start sees the flag and returns; if after, listening is
                // true and teardown removes the listener.
                if (stopped.compareAndSet(false, true)) {
                    executor.execute(() -> {
                        synchronized (serviceListener) {
                            // listening is false when start never ran or failed, leaving nothing
                            // to remove or release.
                            if (!listening[0]) {
                                return;
                            }
                            listening[0] = false;
                            try {
                                if (serviceListener[0] != null) {
                                    getJmDNS().removeServiceListener(type, serviceListener[0]);
                                }
                            } catch (IOException e) {
                                ArloLog.w(TAG, "Browse stop failed: " + e.getMessage());
                            }
                            // Gives back the lock reference taken at start, even when removing the
                            // listener threw.
                            releaseMulticastLock();
                        }
                    });
                }
            }
        };
        // Built after service because each callback hands service back to the listener; flags and
        // ifIndex are reported as 0 and the domain as local.
        serviceListener[0] = new ServiceListener() {
            @Override
            public void serviceAdded(ServiceEvent event) {
                // Checked per event, so callbacks cease as soon as stop is called, before the
                // listener is actually removed.
                if (!stopped.get()) {
                    listener.serviceFound(service, 0, 0, event.getName(), toRegType(event.getType()), DEFAULT_DOMAIN);
                }
            }

            @Override
            public void serviceRemoved(ServiceEvent event) {
                if (!stopped.get()) {
                    listener.serviceLost(service, 0, 0, event.getName(), toRegType(event.getType()), DEFAULT_DOMAIN);
                }
            }

            @Override
            public void serviceResolved(ServiceEvent event) {
                // Resolving is asked for by resolve().
            }
        };
        // Start runs off the caller's thread; the multicast lock is taken before the listener is
        // added so replies are not filtered out.
        executor.execute(() -> {
            synchronized (serviceListener) {
                if (stopped.get()) {
                    return;
                }
                try {
                    acquireMulticastLock();
                    getJmDNS().addServiceListener(type, serviceListener[0]);
                    listening[0] = true;
                } catch (IOException | RuntimeException e) {
                    // On failure the reference is released, the flag is set so a later stop queues
                    // no teardown, and the listener gets ERROR_UNKNOWN.
                    ArloLog.w(TAG, "Browse of " + type + " failed: " + e.getMessage());
                    releaseMulticastLock();
                    stopped.set(true);
                    listener.operationFailed(service, ERROR_UNKNOWN);
                }
            }
        });
        return service;
    }

    /**
     * Resolves a found instance to its host name, port and TXT record.
     */
    public DNSSDService resolve(final int flags, final int ifIndex, final String serviceName, final String regType,
                                final String domain, final ResolveListener listener) {
        final AtomicBoolean stopped = new AtomicBoolean(false);
        // stop cannot cut short a lookup in progress; it just makes the finished lookup's result
        // be dropped.
        final DNSSDService service = () -> stopped.set(true);
        executor.execute(() -> {
            ServiceInfo info;
            try {
                // An exception is turned into null, so it takes the same path as no answer.
                info = getJmDNS().getServiceInfo(toQualifiedType(regType, domain), serviceName, RESOLVE_TIMEOUT_MS);
            } catch (IOException | RuntimeException e) {
                ArloLog.w(TAG, "Resolve of " + serviceName + " failed: " + e.getMessage());
                info = null;
            }
            // Checked after the blocking lookup, so a stopped resolve reports neither success nor
            // failure.
            if (stopped.get()) {
                return;
            }
            if (info == null || info.getServer() == null) {
                // No answer within the timeout and an exception both reach the listener as
                // ERROR_TIMEOUT.
                listener.operationFailed(service, ERROR_TIMEOUT);
                return;
            }
            String hostName = info.getServer();
            Inet4Address[] addresses = info.getInet4Addresses();
            // Empty address lists are not stored; a later resolve of the same host replaces the
            // earlier entry.
            if (addresses != null && addresses.length > 0) {
                resolvedHostAddresses.put(hostName, addresses);
            }
            // Reports the instance's qualified name from JmDNS, not the serviceName passed in.
            listener.serviceResolved(service, flags, ifIndex, info.getQualifiedName(), hostName, info.getPort(),
                    readTxtRecord(info));
        });
        return service;
    }

    /**
     * Queries a record of fullName. Only A records of the internet class are answered: from the
     * addresses of resolved services, else by a host name lookup.
     */
    public DNSSDService queryRecord(final int flags, final int ifIndex, final String fullName, final int rrtype,
                                    final int rrclass, final QueryListener listener) throws DNSSDException {
        // Checked before any work and thrown to the caller instead of reported through the
        // listener.
        if (fullName == null || rrtype != RR_TYPE_A || rrclass != RR_CLASS_IN) {
            throw new DNSSDException(ERROR_BAD_PARAM, "Only A records of class IN can be queried");
        }
        final AtomicBoolean stopped = new AtomicBoolean(false);
        final DNSSDService service = () -> stopped.set(true);
        executor.execute(() -> {
            // May block on the system resolver; the stop flag is read only once this returns.
            Inet4Address address = findInet4Address(fullName);
            if (stopped.get()) {
                return;
            }
            if (address == null) {
                listener.operationFailed(service, ERROR_NO_SUCH_RECORD);
            } else {
                // getAddress gives the four address bytes in network order; the TTL is reported as
                // 0.
                listener.queryAnswered(service, flags, ifIndex, fullName, rrtype, rrclass, address.getAddress(), 0);
            }
        });
        return service;
    }

    private Inet4Address findInet4Address(String hostName) {
        Inet4Address[] cached = resolvedHostAddresses.get(hostName);
        if (cached != null && cached.length > 0) {
            return cached[0];
        }
        // A fully qualified name such as "cam.local." is looked up as "cam.local"; the first IPv4
        // result wins and null means no address or a failed lookup.
        String lookupName = hostName.endsWith(".") ? hostName.substring(0, hostName.length() - 1) : hostName;
        try {
            for (InetAddress address : InetAddress.getAllByName(lookupName)) {
                if (address instanceof Inet4Address) {
                    return (Inet4Address) address;
                }
            }
        } catch (UnknownHostException | RuntimeException e) {
            ArloLog.w(TAG, "No address for " + hostName + ": " + e.getMessage());
        }
        return null;
    }

    /**
     * Gives an empty map when the service has no TXT properties.
     */
    private static Map<String, String> readTxtRecord(ServiceInfo info) {
        Map<String, String> txtRecord = new HashMap<>();
        Enumeration<String> names = info.getPropertyNames();
        while (names != null && names.hasMoreElements()) {
            String name = names.nextElement();
            txtRecord.put(name, info.getPropertyString(name));
        }
        return txtRecord;
    }

    /**
     * "_arlo-cmd._tcp" and "local." give "_arlo-cmd._tcp.local.".
     */
    private static String toQualifiedType(String regType, String domain) {
        // A null or empty domain falls back to local., and a domain without a trailing dot gets
        // one: "_x._tcp" with "example" gives "_x._tcp.example."; a type already ending in the
        // domain is returned unchanged.
        String type = regType.endsWith(".") ? regType : regType + ".";
        String typeDomain = domain == null || domain.isEmpty() ? DEFAULT_DOMAIN : domain;
        if (type.endsWith(typeDomain)) {
            return type;
        }
        return type + (typeDomain.endsWith(".") ? typeDomain : typeDomain + ".");
    }

    /**
     * "_arlo-cmd._tcp.local." gives "_arlo-cmd._tcp.".
     */
    private static String toRegType(String qualifiedType) {
        // A null type or one outside local. is returned as it came.
        if (qualifiedType != null && qualifiedType.endsWith(DEFAULT_DOMAIN)) {
            return qualifiedType.substring(0, qualifiedType.length() - DEFAULT_DOMAIN.length());
        }
        return qualifiedType;
    }
}
