package com.brivovo.wanshida.model;

/**
 * A booking as the booking list parser builds it.
 */
public class ReservationDetailItem extends ReservationListItem {
}
