/*
 * The booking states a CalendarEventItem can hold in bookingAvailability, which is null when
 * absent.
 */
package com.solnotor.mywellness.sdk.core.api.model

enum class BookingAvailability {
    WaitingBookingOpens,
    WaitingBookingOpensPremium,
    CanBook,
    CannotBook,
    InPenalty,
    WrongPermissions,
    BookingNotAvailable
}
