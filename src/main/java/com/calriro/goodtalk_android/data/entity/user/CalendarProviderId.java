package com.calriro.goodtalk_android.data.entity.user;

public enum CalendarProviderId {

    GOOGLE_PROVIDER_ID(1),
    GRAPH_PROVIDER_ID(2);

    private int calendarProviderId;

    CalendarProviderId(int calendarProviderOptionId) {
        calendarProviderId = calendarProviderOptionId;
    }

    /**
     * Returns the calendar provider option's enum if the argument integer matches a valid calendar
     * provider option id.
     */
    public static CalendarProviderId fromInt(int calendarProviderOptionId) {
        for (CalendarProviderId calendarProviderId : CalendarProviderId.values()) {
            if (calendarProviderId.calendarProviderId == calendarProviderOptionId) {
                return calendarProviderId;
            }
        }
        // Only ids 1 and 2 map to a constant; any other value throws here instead of returning
        // null, so callers must handle the exception.
        throw new IllegalArgumentException("Unsupported calendar provider option Id : " +
                                                   calendarProviderOptionId);
    }
}
