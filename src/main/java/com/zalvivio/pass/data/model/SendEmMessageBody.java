/*
 * Record of a sent message: message id, recipient, record id and time, all as strings.
 */
package com.zalvivio.pass.data.model;

public class SendEmMessageBody {
        public String msgId;
        public String idTo;
        public String _id;

        public String time;
}
