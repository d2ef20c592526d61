/*
 * Groups the integer codes exchanged with the mobile service. Each constant carries its code in
 * Value, which callers compare with the raw numbers in answers, e.g. an order status of 1 means
 * Processing.
 */
package com.zallelia.evetpro.Helper;

/**
 * The numbers that the mobile service and the app agree on.
 */
public class EnumList {

    /**
     * Codes for the status in the service's JDATA answers.
     */
    public enum Status {
        Failed(0), Exception(2);

        public final int Value;

        Status(int value) {
            Value = value;
        }
    }

    public enum AppointmentType {
        Account(1), Animal(2);

        public final int Value;

        AppointmentType(int value) {
            Value = value;
        }
    }

    public enum AppointmentStatus {
        /**
         * All asks for appointments of either status.
         */
        ToDo(1), Done(2), All(3);

        public final int Value;

        AppointmentStatus(int value) {
            Value = value;
        }
    }

    public enum OrderStatus {
        Processing(1);

        public final int Value;

        OrderStatus(int value) {
            Value = value;
        }
    }
}
