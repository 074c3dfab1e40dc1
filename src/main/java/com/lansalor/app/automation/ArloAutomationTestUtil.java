/*
 * Holds fixed JSON text for automation data, returned by three static methods that take no input,
 * share no state and can be called in any order. Each method builds its text from string literals
 * joined with +, so the content is the same on every call. The payloads share a shape: a type of
 * automation, a schema version and revision, time zone fields, modes typed disarmed, armed or
 * custom, and a list of schedules. They differ in wrapping: one puts an automation object under
 * data and one more key, one is a single mode with per-device rules, and one holds a full
 * automation inside a locations array.
 */
package com.lansalor.app.automation;

/**
 * The class has no fields and every method is static, so callers need no instance. Nothing here
 * parses or checks the JSON, so a syntax slip in a literal shows up only where a caller parses the
 * result.
 */
public class ArloAutomationTestUtil {

    /**
     * Returns an automation document nested as data, then one key, then the automation object
     * itself. Its two modes are mode0 of type disarmed and mode1 of type armed. Both have empty
     * names, and mode1 has an empty devices map, so neither mode sets any per-device rule.
     * Schedules is an empty array and revision is 22. Both time zone fields hold the same rule
     * text, with a prefix on the olson one. In getTestAutomationData, by contrast, olsonTimeZone
     * is a region name, so a reader tested with both sees both forms.
     */
    public static String getTestAutomationMinsklight() {
        // new String copies the joined literal into a fresh object, so each call returns a
        // distinct instance with equal content; compare results with equals, not ==. The tabs and
        // \n line ends are only whitespace to a JSON parser. mode0 has no devices key at all,
        // while mode1 has one that is empty, so code reading this payload meets both a missing map
        // and an empty one.
        return new String("{\n"+
                "\t\"data\" : {\n"+
                "\t\t\"DEV-100-73192_BTA15953F0004\" : {\n" +
                "\t\t\t\"schemaVersion\" : \"1\",\n" +
                "\t\t\t\"modes\" : [{\n"+
                "\t\t\t\t\t\"name\" : \"\",\n"+
                "\t\t\t\t\t\"id\" : \"mode0\",\n"+
                "\t\t\t\t\t\"type\" : \"disarmed\"\n"+
                "\t\t\t\t}, {\n"+
                "\t\t\t\t\t\"devices\" : {},\n"+
                "\t\t\t\t\t\"name\" : \"\",\n"+
                "\t\t\t\t\t\"id\" : \"mode1\",\n"+
                "\t\t\t\t\t\"type\" : \"armed\"\n"+
                "\t\t\t\t}\n"+
                "\t\t\t],\n"+
                "\t\t\t\"olsonTimeZone\" : \"OLSONPST8PDT,M3.2.0,M11.1.0\",\n"+
                "\t\t\t\"schedules\" : [],\n"+
                "\t\t\t\"timeZone\" : \"PST8PDT,M3.2.0,M11.1.0\",\n"+
                "\t\t\t\"type\" : \"automation\",\n"+
                "\t\t\t\"revision\" : 22\n"+
                "\t\t}\n"+
                "\t}\n"+
                "}");
    }

        /**
         * Returns a single mode on its own, not wrapped in an automation or a modes array: a name,
         * User Created Mode 12, and a devices map with two entries. It has no id and no type
         * field, so code that reads it must not depend on those keys being present. Each device
         * carries a motionStart rule and an audioStart rule. Every rule has its own id, rule1 to
         * rule4, so the ids are unique across the whole mode and can be used to tell rules apart.
         */
        public static String getModeTestString() {
        // The text starts with a newline and a space before the opening brace; a JSON parser skips
        // them as whitespace, but an exact string comparison would not. In both devices,
        // motionStart has sensitivity 80, records video with a fixedTime stop condition of
        // duration 30, leaves snapshots off and turns on push and email with one recipient.
        // audioStart has sensitivity 3 and an action field naming motionStart in place of its own
        // action blocks. The two devices are therefore set up alike apart from their keys and rule
        // ids.
        return "\n {\n" +
                "    \"name\": \"User Created Mode 12\",\n" +
                "    \"devices\": {\n" +
                "        \"4PY1667RA0078\": {\n" +
                "            \"motionStart\": {\n" +
                "                \"enabled\": true,\n" +
                "                \"id\": \"rule1\",\n" +
                "                \"sensitivity\": 80,\n" +
                "                \"recordVideo\": {\n" +
                "                    \"enabled\": true,\n" +
                "                    \"stopCondition\": \"fixedTime\",\n" +
                "                    \"fixedTime\": {\n" +
                "                        \"duration\": 30\n" +
                "                    }\n" +
                "                },\n" +
                "                \"recordSnapshot\": {\n" +
                "                    \"enabled\": false\n" +
                "                },\n" +
                "                \"pushNotification\": {\n" +
                "                    \"enabled\": true\n" +
                "                },\n" +
                "                \"sendEmail\": {\n" +
                "                    \"enabled\": true,\n" +
                "                    \"recipients\": [\n" +
                "                        \"__OWNER_EMAIL__\"\n" +
                "                    ]\n" +
                "                }\n" +
                "            },\n" +
                "            \"audioStart\": {\n" +
                "                \"enabled\": true,\n" +
                "                \"id\": \"rule2\",\n" +
                "                \"sensitivity\": 3,\n" +
                "                \"action\": \"motionStart\"\n" +
                "            }\n" +
                "        },\n" +
                "        \"4XH2727SBDC20\": {\n" +
                "            \"motionStart\": {\n" +
                "                \"enabled\": true,\n" +
                "                \"id\": \"rule3\",\n" +
                "                \"sensitivity\": 80,\n" +
                "                \"recordVideo\": {\n" +
                "                    \"enabled\": true,\n" +
                "                    \"stopCondition\": \"fixedTime\",\n" +
                "                    \"fixedTime\": {\n" +
                "                        \"duration\": 30\n" +
                "                    }\n" +
                "                },\n" +
                "                \"recordSnapshot\": {\n" +
                "                    \"enabled\": false\n" +
                "                },\n" +
                "                \"pushNotification\": {\n" +
                "                    \"enabled\": true\n" +
                "                },\n" +
                "                \"sendEmail\": {\n" +
                "                    \"enabled\": true,\n" +
                "                    \"recipients\": [\n" +
                "                        \"__OWNER_EMAIL__\"\n" +
                "                    ]\n" +
                "                }\n" +
                "            },\n" +
                "            \"audioStart\": {\n" +
                "                \"enabled\": true,\n" +
                "                \"id\": \"rule4\",\n" +
                "                \"sensitivity\": 3,\n" +
                "                \"action\": \"motionStart\"\n" +
                "            }\n" +
                "        }\n" +
                "    }\n" +
                " }";
    }

    /**
     * Returns the fullest payload: a locations array with one entry that holds both the location
     * fields (type _DEFAULT, id 12345, name Home) and the whole automation, with schema version 1,
     * revision 7, an empty scenes list, three modes and one schedule. The closing text ] }] ends
     * the schedules array, the location object and the locations array in turn, and a last } ends
     * the outer object. So every automation field sits directly in the location entry, not under a
     * nested key. Unlike getModeTestString, its rules have no id field, and some have a name.
     */
    public static String getTestAutomationData() {
        // mode0 and mode1 repeat the disarmed and armed pair of the first payload, with mode1
        // giving two devices the same motionStart setup. mode2, of type custom, adds external
        // blocks, which list actions on other devices under one device's rule. For example, the
        // first device's motionStart records on another device, sounds a sirenAlert (state on,
        // alarm pattern, duration 30, volume 8) on that same first device, and turns on a
        // multi-colour light with three colours, brightness 90 and a slow flash on a device from
        // mode1. The one schedule runs a weeklyAction from Mo to Fr: its startActions enable mode1
        // and disable mode0, and its endActions do the reverse.
        return "{\n" +
                "    \"locations\": [{\n" +
                "        \"locationType\": \"_DEFAULT\",\n" +
                "        \"locationId\": \"12345\",\n" +
                "        \"locationName\": \"Home\",\n" +
                "       \"type\": \"automation\",\n" +
                "  \"schemaVersion\": 1,\n" +
                "  \"revision\": 7,\n" +
                "  \"timeZone\": \"PST8PDT,M3.2.0,M11.1.0\",\n" +
                "  \"olsonTimeZone\": \"America/Los_Angeles\",\n" +
                "  \"scenes\": [],\n" +
                "  \"modes\": [\n" +
                "    {\n" +
                "      \"name\": \"\",\n" +
                "      \"id\": \"mode0\",\n" +
                "      \"type\": \"disarmed\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"\",\n" +
                "      \"id\": \"mode1\",\n" +
                "      \"type\": \"armed\",\n" +
                "      \"devices\": {\n" +
                "        \"4PY16A7BA22B9\": {\n" +
                "          \"motionStart\": {\n" +
                "            \"enabled\": true,\n" +
                "            \"sensitivity\": 80,\n" +
                "              \"recordVideo\": {\n" +
                "              \"enabled\": true,\n" +
                "              \"stopCondition\": \"fixedTime\",\n" +
                "              \"fixedTime\": {\n" +
                "                \"duration\": 30\n" +
                "              }\n" +
                "            },\n" +
                "            \"recordSnapshot\": {\n" +
                "              \"enabled\": false\n" +
                "            },\n" +
                "            \"pushNotification\": {\n" +
                "              \"enabled\": true\n" +
                "            },\n" +
                "            \"sendEmail\": {\n" +
                "              \"enabled\": true,\n" +
                "              \"recipients\": [\n" +
                "                \"__OWNER_EMAIL__\"\n" +
                "              ]\n" +
                "            }\n" +
                "          }\n" +
                "        },\n" +
                "        \"4WD171SA374CC\": {\n" +
                "          \"motionStart\": {\n" +
                "            \"enabled\": true,\n" +
                "            \"sensitivity\": 80,\n" +
                "              \"recordVideo\": {\n" +
                "              \"enabled\": true,\n" +
                "              \"stopCondition\": \"fixedTime\",\n" +
                "              \"fixedTime\": {\n" +
                "                \"duration\": 30\n" +
                "              }\n" +
                "            },\n" +
                "            \"recordSnapshot\": {\n" +
                "              \"enabled\": false\n" +
                "            },\n" +
                "            \"pushNotification\": {\n" +
                "              \"enabled\": true\n" +
                "            },\n" +
                "            \"sendEmail\": {\n" +
                "              \"enabled\": true,\n" +
                "              \"recipients\": [\n" +
                "                \"__OWNER_EMAIL__\"\n" +
                "              ]\n" +
                "            }\n" +
                "          }\n" +
                "        }\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"custom mode\",\n" +
                "      \"id\": \"mode2\",\n" +
                "      \"type\": \"custom\",\n" +
                "      \"devices\": {\n" +
                "        \"48B14C720AF80\": {\n" +
                "          \"motionStart\": {\n" +
                "            \"enabled\": true,\n" +
                "            \"name\": \"motion trigger\",\n" +
                "            \"sensitivity\": 70,\n" +
                "            \"recordVideo\": {\n" +
                "              \"enabled\": true,\n" +
                "              \"stopCondition\": \"fixedTime\",\n" +
                "              \"fixedTime\": {\n" +
                "                \"duration\": 30\n" +
                "              }\n" +
                "            },\n" +
                "            \"recordSnapshot\": {\n" +
                "              \"enabled\": false\n" +
                "            },\n" +
                "            \"pushNotification\": {\n" +
                "              \"enabled\": true\n" +
                "            },\n" +
                "            \"sendEmail\": {\n" +
                "              \"enabled\": true,\n" +
                "              \"recipients\": [\n" +
                "                \"__OWNER_EMAIL__\"\n" +
                "              ]\n" +
                "            },\n" +
                "            \"external\": {\n" +
                "              \"4WD171SA374CC\": {\n" +
                "                \"recordVideo\": {\n" +
                "                  \"enabled\": true,\n" +
                "                  \"stopCondition\": \"motionStop\",\n" +
                "                  \"fixedTime\": {\n" +
                "                    \"duration\": 30\n" +
                "                  }\n" +
                "                },\n" +
                "                \"recordSnapshot\": {\n" +
                "                  \"enabled\": false\n" +
                "                }\n" +
                "              },\n" +
                "              \"48B14C720AF80\": {\n" +
                "                \"sirenAlert\": {\n" +
                "                  \"enabled\": true,\n" +
                "                  \"sirenState\": \"on\",\n" +
                "                  \"duration\": 30,\n" +
                "                  \"pattern\": \"alarm\",\n" +
                "                  \"volume\": 8\n" +
                "                }\n" +
                "              },\n" +
                "              \"4PY16A7BA22B9\": {\n" +
                "                \"lightOn\": {\n" +
                "                  \"enabled\": true,\n" +
                "                  \"brightness\": 90,\n" +
                "                  \"duration\": 20,\n" +
                "                  \"flash\": \"slow\",\n" +
                "                  \"colorMode\": \"multi\",\n" +
                "                  \"multi\": {\n" +
                "                    \"color1\": \"0xFF0008\",\n" +
                "                    \"color2\": \"0x23FF02\",\n" +
                "                    \"color3\": \"0x2100FF\",\n" +
                "                    \"cycle\": 2\n" +
                "                  }\n" +
                "                }\n" +
                "              }\n" +
                "            }\n" +
                "          },\n" +
                "          \"audioStart\": {\n" +
                "            \"enabled\": true,\n" +
                "            \"name\": \"audio trigger\",\n" +
                "            \"sensitivity\": 3,\n" +
                "            \"recordVideo\": {\n" +
                "              \"enabled\": true,\n" +
                "              \"stopCondition\": \"fixedTime\",\n" +
                "              \"fixedTime\": {\n" +
                "                \"duration\": 30\n" +
                "              }\n" +
                "            },\n" +
                "            \"recordSnapshot\": {\n" +
                "              \"enabled\": false\n" +
                "            },\n" +
                "            \"pushNotification\": {\n" +
                "              \"enabled\": true\n" +
                "            },\n" +
                "            \"sendEmail\": {\n" +
                "              \"enabled\": true,\n" +
                "              \"recipients\": [\n" +
                "                \"__OWNER_EMAIL__\"\n" +
                "              ]\n" +
                "            },\n" +
                "            \"external\": {\n" +
                "              \"4WD171SA374CC\": {\n" +
                "                \"recordVideo\": {\n" +
                "                  \"enabled\": true,\n" +
                "                  \"stopCondition\": \"motionStop\",\n" +
                "                  \"fixedTime\": {\n" +
                "                    \"duration\": 30\n" +
                "                  }\n" +
                "                },\n" +
                "                \"recordSnapshot\": {\n" +
                "                  \"enabled\": false\n" +
                "                }\n" +
                "              }\n" +
                "            }\n" +
                "          }\n" +
                "        },\n" +
                "        \"4WD171SA374CC\": {\n" +
                "          \"motionStart\": {\n" +
                "            \"enabled\": true,\n" +
                "            \"name\": \"motion trigger\",\n" +
                "            \"sensitivity\": 70,\n" +
                "            \"recordVideo\": {\n" +
                "              \"enabled\": true,\n" +
                "              \"stopCondition\": \"motionStop\",\n" +
                "              \"fixedTime\": {\n" +
                "                \"duration\": 30\n" +
                "              }\n" +
                "            },\n" +
                "            \"recordSnapshot\": {\n" +
                "              \"enabled\": false\n" +
                "            },\n" +
                "            \"pushNotification\": {\n" +
                "              \"enabled\": true\n" +
                "            },\n" +
                "            \"sendEmail\": {\n" +
                "              \"enabled\": true,\n" +
                "              \"recipients\": [\n" +
                "                \"__OWNER_EMAIL__\"\n" +
                "              ]\n" +
                "            },\n" +
                "            \"external\": {\n" +
                "              \"48B14C720AF80\": {\n" +
                "                \"recordVideo\": {\n" +
                "                  \"enabled\": true,\n" +
                "                  \"stopCondition\": \"motionStop\",\n" +
                "                  \"fixedTime\": {\n" +
                "                    \"duration\": 30\n" +
                "                  }\n" +
                "                },\n" +
                "                \"recordSnapshot\": {\n" +
                "                  \"enabled\": false\n" +
                "                }\n" +
                "              }\n" +
                "            }\n" +
                "          }\n" +
                "        }\n" +
                "      }\n" +
                "    }\n" +
                "  ],\n" +
                "  \"schedules\": [\n" +
                "    {\n" +
                "      \"id\": \"schedule.1\",\n" +
                "      \"name\": \"Arm camera M-F 8-5\",\n" +
                "      \"enabled\": true,\n" +
                "      \"schedule\": [\n" +
                "        {\n" +
                "          \"type\": \"weeklyAction\",\n" +
                "          \"startTime\": 480,\n" +
                "          \"duration\": 540,\n" +
                "          \"days\": [\n" +
                "            \"Mo\",\n" +
                "            \"Tu\",\n" +
                "            \"We\",\n" +
                "            \"Th\",\n" +
                "            \"Fr\"\n" +
                "          ],\n" +
                "          \"startActions\": {\n" +
                "            \"enableModes\": [\n" +
                "              \"mode1\"\n" +
                "            ],\n" +
                "            \"disableModes\": [\n" +
                "              \"mode0\"\n" +
                "            ],\n" +
                "            \"enableScenes\": [],\n" +
                "            \"disbleScenes\": [],\n" +
                "            \"deviceActions\": {\n" +
                "              \"4PY16A7BA22B9\": {\n" +
                "                \"recordVideo\": {\n" +
                "                  \"stopCondition\": \"fixedTime\",\n" +
                "                  \"fixedTime\": {\n" +
                "                    \"duration\": 30\n" +
                "                  }\n" +
                "                }\n" +
                "              }\n" +
                "            }\n" +
                "          },\n" +
                "          \"endActions\": {\n" +
                "            \"enableModes\": [\n" +
                "              \"mode0\"\n" +
                "            ],\n" +
                "            \"disableModes\": [\n" +
                "              \"mode1\"\n" +
                "            ]\n" +
                "          }\n" +
                "        }\n" +
                "      ]\n" +
                "    }\n" +
                "  ] }]\n" +
                "}";
    }
}
