/*
 * Supplies SseEvent objects built from fixed payloads, each a "data: " prefix followed by a JSON
 * array. The payloads refer to one another: schedule entries name the modes mode2, mode3 and
 * mode5, which the mode payload defines. Those modes list the rules rule1, rule3 and rule7, which
 * the rule payload defines. The single instance is created when the class loads and returned by
 * getInstance.
 */
package com.lansalor.app.utils;

import com.lansalor.app.communication.SseEvent;
import com.lansalor.devices.utils.NetgearException;

public class ResourceProvider {

    static ResourceProvider INSTNACE = new ResourceProvider();

    private ResourceProvider(){}

    public static ResourceProvider getInstance(){
        return INSTNACE;
    }

    public SseEvent getScheduleEvent() {
        SseEvent event = new SseEvent();

        // Each call builds a new event. If parse throws NetgearException, the stack trace is
        // printed and the event is still returned, so the return value does not show that parsing
        // failed.
        try {
            // Seventeen entries, each pairing a startTime with a modeId, with startTime rising
            // from 0. Any modeId used here needs a matching id in getModeEvent's payload.
            String payload = "data: [  {\"startTime\": 0,\"modeId\":\"mode3\"},  {\"startTime\": 16200000,\"modeId\":\"mode2\"},  {\"startTime\": 32400000,\"modeId\":\"mode5\"},  {\"startTime\": 61200000,\"modeId\":\"mode2\"},  {\"startTime\": 86400000,\"modeId\":\"mode3\"},  {\"startTime\": 172800000,\"modeId\":\"mode3\"},  {\"startTime\": 205200000,\"modeId\":\"mode5\"},  {\"startTime\": 234000000,\"modeId\":\"mode2\"},  {\"startTime\": 259200000,\"modeId\":\"mode3\"},  {\"startTime\": 291600000,\"modeId\":\"mode2\"},  {\"startTime\": 345600000,\"modeId\":\"mode3\"},  {\"startTime\": 378000000,\"modeId\":\"mode5\"},  {\"startTime\": 406800000,\"modeId\":\"mode2\"},  {\"startTime\": 432000000,\"modeId\":\"mode3\"},  {\"startTime\": 464400000,\"modeId\":\"mode2\"},  {\"startTime\": 518400000,\"modeId\":\"mode3\"},  {\"startTime\": 550800000,\"modeId\":\"mode2\"}]";
            event.parse(payload);


        } catch (NetgearException e) {
            e.printStackTrace();
        }

        return  event;
    }

    public SseEvent getModeEvent(){
        SseEvent event = new SseEvent();

        try {
            // Three modes, each with an id, a display name and a list of rule ids that are defined
            // in getRuleEvent's payload.
            String payload = "data: [    {         \"id\": \"mode3\",        \"name\": \"Sleeping\",        \"rules\": [            \"rule1\", \"rule7\"        ]    },     {        \"id\": \"mode5\",        \"name\": \"Away\",        \"rules\": [            \"rule3\"        ]    },    {        \"id\": \"mode2\",        \"name\": \"Home and Awake\",        \"rules\": [            \"rule3\", \"rule1\"        ]    }]";

            // Failure handling is the same as in getScheduleEvent.
            event.parse(payload);


        } catch (NetgearException e) {
            e.printStackTrace();
        }

        return event;
    }

    public SseEvent getRuleEvent() {

        SseEvent event = new SseEvent();

        try {
            // Three rules, each with start triggers, start actions, stop triggers and stop
            // actions. Triggers and actions name a device id. Motion triggers carry a start
            // threshold and a rectangular detection zone, and stop triggers carry a stop
            // threshold. The stop actions include an email alert with a recipient list.
            String payload = "data: [    {        \"id\": \"rule1\",        \"name\": \"Motion detected on camera 1\",        \"startTriggers\": [            {                \"deviceId\": \"2M721B5B03433\",                \"type\": \"motionDetect\",                \"startThreshold\": 60,                \"motionDetectionZone\" : {                    \"topleftx\":100,                    \"toplefty\":100,                    \"bottomrightx\":300,                    \"bottomrighty\":300                }            }        ],        \"startActions\": [            {                \"deviceId\": \"2M721B5B03433\",                \"type\": \"recordActiveMotionVideo\"            }        ],        \"stopTriggers\": [            {                \"type\": \"motionStop\",                \"deviceId\": \"2M721B5B03433\",                \"stopThreshold\": 15            }        ],        \"stopActions\": [            {                \"type\": \"stopStream\",                \"deviceId\": \"2M721B5B03433\"            },            {                \"type\": \"sendEmailAlert\",                \"recipients\": [\"user1@mail.example\", \"user2@mail.example\"]            }        ]    },    {        \"id\": \"rule3\",        \"name\": \"Motion detected on camera 4\",        \"startTriggers\": [            {                \"deviceId\": \"2M721B5B03433\",                \"type\": \"motionDetect\",                \"startThreshold\": 50,                \"motionDetectionZone\" : {                    \"topleftx\":100,                    \"toplefty\":100,                    \"bottomrightx\":300,                    \"bottomrighty\":300                }            }        ],        \"startActions\": [            {                \"deviceId\": \"2M721B5B03433\",                \"type\": \"recordSnapshot\"            }        ],        \"stopTriggers\": [            {                \"type\": \"motionStop\",                \"deviceId\": \"2M721B5B03433\",                \"stopThreshold\": 20            }        ],        \"stopActions\": [            {                \"type\": \"stopStream\",                \"deviceId\": \"2M721B5B03433\"            },            {                \"type\": \"sendEmailAlert\",                \"recipients\": [\"user1@mail.example\", \"user2@mail.example\"]            }        ]    },    {        \"id\": \"rule7\",        \"name\": \"Motion detected on camera 6\",        \"startTriggers\": [            {                \"deviceId\": \"2M721AAB03432\",                \"type\": \"motionDetect\",                \"startThreshold\": 50,                \"motionDetectionZone\" : {                    \"topleftx\":100,                    \"toplefty\":100,                    \"bottomrightx\":300,                    \"bottomrighty\":300                }            }        ],        \"startActions\": [            {                \"deviceId\": \"2M721AAB03432\",                \"type\": \"recordSnapshot\"            }        ],        \"stopTriggers\": [            {                \"type\": \"motionStop\",                \"deviceId\": \"2M721AAB03432\",                \"stopThreshold\": 20            }        ],        \"stopActions\": [            {                \"type\": \"stopStream\",                \"deviceId\": \"2M721AAB03432\"            },            {                \"type\": \"sendEmailAlert\",                \"recipients\": [\"user3@mail.example\", \"user4@mail.example\"]            }        ]    }]";

            // Failure handling is the same as in getScheduleEvent.
            event.parse(payload);


        } catch (NetgearException e) {
            e.printStackTrace();
        }

        return event;
    }

}
