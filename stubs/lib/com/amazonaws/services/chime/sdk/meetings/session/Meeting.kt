/*
 * Stand-in for the Amazon Chime SDK's meeting description (the SDK can't be had here):
 * the constructors the app calls, with the SDK's parameter names and order.
 */
package com.amazonaws.services.chime.sdk.meetings.session

class Meeting(val ExternalMeetingId: String?, val MediaPlacement: MediaPlacement, val MediaRegion: String, val MeetingId: String)

class MediaPlacement(val AudioFallbackUrl: String, val AudioHostUrl: String, val SignalingUrl: String, val TurnControlUrl: String)

class Attendee(val AttendeeId: String, val ExternalUserId: String, val JoinToken: String)
