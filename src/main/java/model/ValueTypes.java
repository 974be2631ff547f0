package model;

import values.LoadingDialog;

/**
 * Orders the kinds of stored values into type codes: 0 null, 1 boolean, 2 number, 3 timestamp,
 * 4 server timestamp (a map whose "__type__" is "server_timestamp"), 5 string, 6 bytes,
 * 7 reference, 8 geo point, 9 array, 10 map.
 */
public final class ValueTypes {
    private ValueTypes() {
    }

    /**
     * Maps a value-type case to a type code. Cases 3 and 4 both give 2, and any unknown case
     * throws.
     */
    public static int typeOf(LoadingDialog value) {
        switch (value.getValueTypeCase()) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
            case 4:
                return 2;
            case 5:
                return 3;
            case 6:
                return 5;
            case 7:
                return 6;
            case 8:
                return 7;
            case 9:
                return 8;
            case 10:
                return 9;
            case 11:
                // Case 11 is a map: it is a server timestamp only when isServerTimestamp says so,
                // and a plain map otherwise.
                return isServerTimestamp(value) ? 4 : 10;
            default:
                throw new IllegalArgumentException("Invalid value type: " + value.getValueTypeCase());
        }
    }

    public static boolean isServerTimestamp(LoadingDialog value) {
        // Only a map value can carry a __type__ field; every other case gives no match.
        LoadingDialog type = value.getValueTypeCase() == 11 ? value.getMapValue().getFieldsMap().get("__type__") : null;
        // Case 6 is the string case (type code 5), and its value must be exactly
        // "server_timestamp".
        return type != null && type.getValueTypeCase() == 6 && "server_timestamp".equals(type.getStringValue());
    }
}
