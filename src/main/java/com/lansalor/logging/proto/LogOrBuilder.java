package com.lansalor.logging.proto;

/**
 * Read access shared by a log entry and its builder; every field is optional, so check its has
 * method before trusting the getter's default.
 */
public interface LogOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * @return Whether the timestamp field is set.
     */
    boolean hasTimestamp();

    /**
     * @return The timestamp.
     */
    long getTimestamp();

    /**
     * @return Whether the logLevel field is set.
     */
    boolean hasLogLevel();

    /**
     * @return The logLevel.
     */
    LogLevel getLogLevel();

    /**
     * @return Whether the eventType field is set.
     */
    boolean hasEventType();

    /**
     * @return The eventType.
     */
    String getEventType();

    /**
     * @return The bytes for eventType.
     */
    com.google.protobuf.ByteString
    getEventTypeBytes();

    /**
     * @return Whether the resultCode field is set.
     */
    boolean hasResultCode();

    /**
     * @return The resultCode.
     */
    int getResultCode();

    /**
     * @return Whether the transactionID field is set.
     */
    boolean hasTransactionID();

    /**
     * @return The transactionID.
     */
    String getTransactionID();

    /**
     * @return The bytes for transactionID.
     */
    com.google.protobuf.ByteString
    getTransactionIDBytes();

    /**
     * @return Whether the requestURL field is set.
     */
    boolean hasRequestURL();

    /**
     * @return The requestURL.
     */
    String getRequestURL();

    /**
     * @return The bytes for requestURL.
     */
    com.google.protobuf.ByteString
    getRequestURLBytes();

    /**
     * @return Whether the requestIP field is set.
     */
    boolean hasRequestIP();

    /**
     * @return The requestIP.
     */
    String getRequestIP();

    /**
     * @return The bytes for requestIP.
     */
    com.google.protobuf.ByteString
    getRequestIPBytes();

    /**
     * @return Whether the responseSize field is set.
     */
    boolean hasResponseSize();

    /**
     * @return The responseSize.
     */
    int getResponseSize();

    /**
     * @return Whether the timeToExecute field is set.
     */
    boolean hasTimeToExecute();

    /**
     * @return The timeToExecute.
     */
    int getTimeToExecute();

    /**
     * @return Whether the customerID field is set.
     */
    boolean hasCustomerID();

    /**
     * @return The customerID.
     */
    String getCustomerID();

    /**
     * @return The bytes for customerID.
     */
    com.google.protobuf.ByteString
    getCustomerIDBytes();

    /**
     * @return Whether the subSystem field is set.
     */
    boolean hasSubSystem();

    /**
     * @return The subSystem.
     */
    SubSystem getSubSystem();

    /**
     * @return Whether the threadName field is set.
     */
    boolean hasThreadName();

    /**
     * @return The threadName.
     */
    String getThreadName();

    /**
     * @return The bytes for threadName.
     */
    com.google.protobuf.ByteString
    getThreadNameBytes();

    /**
     * @return Whether the oSVersion field is set.
     */
    boolean hasOSVersion();

    /**
     * @return The oSVersion.
     */
    String getOSVersion();

    /**
     * @return The bytes for oSVersion.
     */
    com.google.protobuf.ByteString
    getOSVersionBytes();

    /**
     * @return Whether the hardwarePlatform field is set.
     */
    boolean hasHardwarePlatform();

    /**
     * @return The hardwarePlatform.
     */
    String getHardwarePlatform();

    /**
     * @return The bytes for hardwarePlatform.
     */
    com.google.protobuf.ByteString
    getHardwarePlatformBytes();

    /**
     * @return Whether the hardwareVersion field is set.
     */
    boolean hasHardwareVersion();

    /**
     * @return The hardwareVersion.
     */
    String getHardwareVersion();

    /**
     * @return The bytes for hardwareVersion.
     */
    com.google.protobuf.ByteString
    getHardwareVersionBytes();

    /**
     * @return Whether the softwareVersion field is set.
     */
    boolean hasSoftwareVersion();

    /**
     * @return The softwareVersion.
     */
    String getSoftwareVersion();

    /**
     * @return The bytes for softwareVersion.
     */
    com.google.protobuf.ByteString
    getSoftwareVersionBytes();

    /**
     * @return Whether the customerSupportCaseID field is set.
     */
    boolean hasCustomerSupportCaseID();

    /**
     * @return The customerSupportCaseID.
     */
    String getCustomerSupportCaseID();

    /**
     * @return The bytes for customerSupportCaseID.
     */
    com.google.protobuf.ByteString
    getCustomerSupportCaseIDBytes();

    /**
     * @return Whether the message field is set.
     */
    boolean hasMessage();

    /**
     * @return The message.
     */
    String getMessage();

    /**
     * @return The bytes for message.
     */
    com.google.protobuf.ByteString
    getMessageBytes();

    /**
     * @return Whether the serialNumber field is set.
     */
    boolean hasSerialNumber();

    /**
     * @return The serialNumber.
     */
    String getSerialNumber();

    /**
     * @return The bytes for serialNumber.
     */
    com.google.protobuf.ByteString
    getSerialNumberBytes();
}
