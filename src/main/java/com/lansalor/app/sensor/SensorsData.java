/*
 * Parses a sensor history JSON message into three time series (temperature, humidity, air quality)
 * and serves them to callers, optionally padded with filler entries where readings are missing.
 * parseHistoryJSON joins the payload string chunks, Base64-decodes and inflates them, then cuts
 * the bytes into fixed-width records whose field widths come from the message's "format.layout"
 * object. Each record adds one item, with the same timestamp, to each of the three lists. The
 * period methods read those lists and accumInterval, so they only return data after
 * parseHistoryJSON has run.
 */
package com.lansalor.app.sensor;

import android.util.Base64;

import com.lansalor.devices.camera.SensorConfig;
import com.lansalor.logger.ArloLog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;

public class SensorsData {

    public static final String TAG = SensorsData.class.getName();

    /**
     * Length of one history bucket in milliseconds, taken from "format.accumInterval" (seconds)
     * times 1000. It stays 0 until parseHistoryJSON sets it, and calcDiff divides by it.
     */
    private long accumInterval;
    /**
     * These lists stay null until parseHistoryJSON runs. After a full parse the three lists have
     * the same length, and index i in each holds the same record's timestamp.
     */
    private ArrayList<SensorItem> listTemperature, listHumidity, listAirQuality;

    public void parseHistoryJSON(JSONObject historyData) {
        try {
            // The lists are replaced at the start of each parse, so a failed parse still drops the
            // previous data and leaves the lists empty or holding only the records read before the
            // failure.
            listTemperature = new ArrayList<>();
            listHumidity = new ArrayList<>();
            listAirQuality = new ArrayList<>();

            JSONArray jsonArr;
            jsonArr = historyData.getJSONArray("payload");

            StringBuilder sb = new StringBuilder();
            // The payload arrives as an array of string pieces that must be joined in order before
            // the Base64 text is complete.
            for (int i = 0; i < jsonArr.length(); i++) {
                sb.append(jsonArr.getString(i));
            }

            byte[] positionBuf = Base64.decode(sb.toString(), 0);
            positionBuf = decompressByteArray(positionBuf);
            int arrayLen = positionBuf.length;

            // Converts seconds to milliseconds. A missing key gives the default 300, so
            // accumInterval becomes 300000.
            accumInterval = historyData.getJSONObject("format").optInt("accumInterval", 300) * 1000;

            JSONObject layoutObj = historyData.getJSONObject("format").getJSONObject("layout");

            // Each width is a byte count for one field. With every default, a record has a 4-byte
            // timestamp followed by three 2-byte fields (min, max, mean) per sensor.
            int timestampLen = layoutObj.optInt("timestamp", 4);

            JSONObject temperatureObj = layoutObj.getJSONObject("temperature");
            int temperatureMinLen = temperatureObj.optInt("min", 2);
            int temperatureMaxLen = temperatureObj.optInt("max", 2);
            int temperatureMeanLen = temperatureObj.optInt("mean", 2);
            int temperatureItemLen = temperatureMinLen + temperatureMaxLen + temperatureMeanLen;

            JSONObject humidityObj = layoutObj.getJSONObject("humidity");
            int humidityMinLen = humidityObj.optInt("min", 2);
            int humidityMaxLen = humidityObj.optInt("max", 2);
            int humidityMeanLen = humidityObj.optInt("mean", 2);
            int humidityItemLen = humidityMinLen + humidityMaxLen + humidityMeanLen;

            JSONObject airQualityObj = layoutObj.getJSONObject("airQuality");
            int airQualityMinLen = airQualityObj.optInt("min", 2);
            int airQualityMaxLen = airQualityObj.optInt("max", 2);
            int airQualityMeanLen = airQualityObj.optInt("mean", 2);
            int airQualityItemLen = airQualityMinLen + airQualityMaxLen + airQualityMeanLen;

            // offset is where the humidity block starts and offset2 is where the air quality block
            // starts. With the defaults: offset = 4 + 6 = 10, offset2 = 10 + 6 = 16, itemLen = 16
            // + 6 = 22.
            int offset = timestampLen + temperatureItemLen;
            int offset2 = offset + humidityItemLen;

            int itemLen = offset2 + airQualityItemLen;

            // Only whole records are read. For example, 50 decoded bytes with itemLen 22 give
            // records at 0 and 22, and the last 6 bytes are ignored.
            for (int index = 0; index + itemLen <= arrayLen; index += itemLen) {
                byte[] itemByteBuf = Arrays.copyOfRange(positionBuf, index, itemLen + index);

                byte[] timeStampByteBuf = Arrays.copyOfRange(itemByteBuf, 0, timestampLen);
                // The stored value is in seconds. Multiplying by 1000L converts it to milliseconds
                // in long arithmetic, matching System.currentTimeMillis in the period methods.
                long timestamp = bytesToInt(timeStampByteBuf) * 1000L;

                byte[] temperatureMinByteBuf = Arrays.copyOfRange(itemByteBuf, timestampLen, timestampLen + temperatureMinLen);
                int temperatureMin = bytesToInt(temperatureMinByteBuf);

                byte[] temperatureMaxByteBuf = Arrays.copyOfRange(itemByteBuf, timestampLen + temperatureMinLen, timestampLen + temperatureMinLen + temperatureMaxLen);
                int temperatureMax = bytesToInt(temperatureMaxByteBuf);

                // The mean is the last field of the temperature block, so its range is found by
                // counting back from the block end at offset.
                byte[] temperatureMeanByteBuf = Arrays.copyOfRange(itemByteBuf, offset - temperatureMeanLen, offset);
                int temperatureMean = bytesToInt(temperatureMeanByteBuf);

                SensorItem temperatureItem = new SensorItem(SensorConfig.SENSOR_TYPE.temperature, timestamp, temperatureMin, temperatureMax, temperatureMean);
                listTemperature.add(temperatureItem);


                byte[] humidityMinByteBuf = Arrays.copyOfRange(itemByteBuf, offset, offset + humidityMinLen);

                int humidityMin = bytesToInt(humidityMinByteBuf);
                byte[] humidityMaxByteBuf = Arrays.copyOfRange(itemByteBuf, offset + humidityMinLen, offset + humidityMinLen + humidityMaxLen);
                int humidityMax = bytesToInt(humidityMaxByteBuf);

                byte[] humidityMeanByteBuf = Arrays.copyOfRange(itemByteBuf, offset2 - humidityMeanLen, offset2);
                int humidityMean = bytesToInt(humidityMeanByteBuf);

                SensorItem humidityItem = new SensorItem(SensorConfig.SENSOR_TYPE.humidity, timestamp, humidityMin, humidityMax, humidityMean);
                listHumidity.add(humidityItem);


                byte[] airQualityMinByteBuf = Arrays.copyOfRange(itemByteBuf, offset2, offset2 + airQualityMinLen);
                int airQualityMin = bytesToInt(airQualityMinByteBuf);
                byte[] airQualityMaxByteBuf = Arrays.copyOfRange(itemByteBuf, offset2 + airQualityMinLen, offset2 + airQualityMinLen + airQualityMaxLen);
                int airQualityMax = bytesToInt(airQualityMaxByteBuf);

                // offset2 + airQualityItemLen equals itemLen, so the air quality mean is the final
                // bytes of the record.
                byte[] airQualityMeanByteBuf = Arrays.copyOfRange(itemByteBuf, offset2 + airQualityItemLen - airQualityMeanLen, offset2 + airQualityItemLen);
                int airQualityMean = bytesToInt(airQualityMeanByteBuf);

                SensorItem airQualityItem = new SensorItem(SensorConfig.SENSOR_TYPE.airQuality, timestamp, airQualityMin, airQualityMax, airQualityMean);
                listAirQuality.add(airQualityItem);
            }
        } catch (Exception e) {
            // Any JSON, decoding or index error ends parsing here, with no rethrow. Callers see
            // whatever the lists held when the error occurred.
            e.printStackTrace();
        }
    }


    /**
     * Inflates zlib data 1024 bytes at a time until the stream reports finished. On any failure it
     * returns a one-byte array, which is shorter than a default 22-byte record, so the parse loop
     * then adds no items.
     */
    private byte[] decompressByteArray(byte[] data) {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data);

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
            byte[] buf = new byte[1024];
            int count;
            while (!inflater.finished()) {
                count = inflater.inflate(buf);
                // If inflate produces nothing while it still wants input or a dictionary, the data
                // ended early. Throwing here stops the loop from spinning forever.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("Incomplete compressed data");
                }
                outputStream.write(buf, 0, count);
            }

            outputStream.close();
            return outputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // end() runs on both the success and failure paths, releasing the Inflater's native
            // memory.
            inflater.end();
        }
        return new byte[1];
    }

    public ArrayList<SensorItem> getListTemperature() {
        return listTemperature;
    }

    public ArrayList<SensorItem> getListHumidity() {
        return listHumidity;
    }

    public ArrayList<SensorItem> getListAirQuality() {
        return listAirQuality;
    }


    /**
     * Returns the chosen sensor's items from the last period milliseconds up to now. Filler items
     * are inserted before the first reading, between readings more than one interval apart, and
     * after the last reading up to now. The result therefore forms a series spaced roughly every
     * accumInterval.
     */
    public ArrayList<SensorItem> getListForPeriodWithEmptyItems(long period, SensorConfig.SENSOR_TYPE sensor_type) {
        ArrayList<SensorItem> listForPeriod = new ArrayList<>();
        ArrayList<SensorItem> sensorDataList;
        switch (sensor_type) {
            case temperature:
                sensorDataList = listTemperature;
                break;
            case humidity:
                sensorDataList = listHumidity;
                break;
            case airQuality:
                sensorDataList = listAirQuality;
                break;
            default:
                ArloLog.w(TAG, "Unknown sensor type");
                return new ArrayList<>();
        }

        // A null list means parseHistoryJSON has not run. Returning here also avoids calcDiff
        // dividing by an accumInterval that is still 0.
        if (sensorDataList == null) {
            ArloLog.w(TAG, "sensors data list is null for this sensor type: " + sensor_type.name());
            return new ArrayList<>();
        }

        long timestampCurrent = System.currentTimeMillis();
        long timestampFrom = timestampCurrent - period;

        if (!sensorDataList.isEmpty()) {
            SensorItem item = sensorDataList.get(0);
            // Leading fill. If the first reading is 1200000 ms after timestampFrom with a 300000
            // interval, itemsBetween is 4. That gives 3 fillers at first-900000, first-600000 and
            // first-300000.
            if (item.getTimestamp() > timestampFrom) {
                int itemsBetween = calcDiff(timestampFrom, item.getTimestamp());
                if (itemsBetween > 1) {
                    listForPeriod.addAll(getListOfNullItems(sensor_type, item.getTimestamp() - (itemsBetween - 1) * accumInterval, itemsBetween - 1));
                }
            }
        }

        int listSize = sensorDataList.size();
        for (int i = 0; i < listSize; i++) {
            SensorItem item = sensorDataList.get(i);
            // Readings older than timestampFrom are skipped. Each kept reading is followed by
            // fillers when the next reading is at least two intervals later. For example, a 900000
            // ms gap gives 3, so 2 fillers are added.
            if (item.getTimestamp() >= timestampFrom) {
                listForPeriod.add(item);
                if (i < listSize - 1) {
                    SensorItem nextItem = sensorDataList.get(i + 1);
                    int emptyItems = calcDiff(item.getTimestamp(), nextItem.getTimestamp());
                    if (emptyItems > 1) {
                        listForPeriod.addAll(getListOfNullItems(sensor_type, item.getTimestamp() + accumInterval, emptyItems - 1));
                    }
                }
            }
        }

        // Trailing fill from the last stored reading up to the current time, using the same
        // spacing as the gaps between readings.
        if (!sensorDataList.isEmpty()) {
            SensorItem lastItem = sensorDataList.get(listSize - 1);
            int itemsBetween = calcDiff(lastItem.getTimestamp(), timestampCurrent);
            if (itemsBetween > 1) {
                listForPeriod.addAll(getListOfNullItems(sensor_type, lastItem.getTimestamp() + accumInterval, itemsBetween - 1));
            }
        }

        return listForPeriod;
    }

    /**
     * Counts whole intervals between two times, truncating toward zero. For example, 850000 ms /
     * 300000 gives 2, and a negative difference gives zero or less, so callers add no fillers.
     */
    private int calcDiff(long timestamp1, long timestamp2) {
        return (int) ((timestamp2 - timestamp1) / accumInterval);
    }

    /**
     * Builds numItems placeholder items spaced accumInterval apart from timestamp. Every field
     * uses -32768 so callers can tell them apart from readings.
     */
    private ArrayList<SensorItem> getListOfNullItems(SensorConfig.SENSOR_TYPE sensor_type, long timestamp, int numItems) {
        ArrayList<SensorItem> nullsList = new ArrayList<>(numItems);
        for (int i = 0; i < numItems; i++) {
            nullsList.add(new SensorItem(sensor_type, timestamp + i * accumInterval, -32768, -32768, -32768));
        }
        return nullsList;
    }

    /**
     * Filters the humidity list to readings at or after now minus period, keeping their order and
     * adding no fillers. It iterates the list directly, so it expects parseHistoryJSON to have
     * run.
     */
    public ArrayList<SensorItem> getListHumidityForPeriod(long period) {
        ArrayList<SensorItem> listForPeriod = new ArrayList<>();
        long timestampFrom = System.currentTimeMillis() - period;
        for (SensorItem item : listHumidity) {
            if (item.getTimestamp() < timestampFrom) {
                continue;
            }
            listForPeriod.add(item);
        }
        return listForPeriod;
    }


    /**
     * Same filter as the humidity version, applied to the air quality list.
     */
    public ArrayList<SensorItem> getListAirQualityForPeriod(long period) {
        ArrayList<SensorItem> listForPeriod = new ArrayList<>();
        long timestampFrom = System.currentTimeMillis() - period;
        for (SensorItem item : listAirQuality) {
            if (item.getTimestamp() < timestampFrom) {
                continue;
            }
            listForPeriod.add(item);
        }
        return listForPeriod;
    }

    /**
     * In milliseconds, and 0 before any parse.
     */
    public long getAccumInterval() {
        return accumInterval;
    }


    /**
     * Assume Big endian
     */
    public static int bytesToInt(byte[] bytes) {
        int result = 0;
        int len = bytes.length;
        int last = len - 1;
        // The first byte is shifted without a mask, so it is sign-extended and the result is
        // signed. For example, {0xFF, 0x38} gives -256 | 0x38 = -200. Later bytes are masked to
        // 0..255. An empty array fails at bytes[0].
        result = bytes[0] << 8 * last;
        for (int i = 1; i < len; i++) {
            result |= ((int) bytes[i] & 0x00000000000000FF) << 8 * (last - i);
        }
        return result;
    }


}
