/*
 * Keys of the values KeyValueStorage keeps; each constant's name is the stored key.
 */
package com.melranor.new_api;

public enum KeyType {
    deliveryInfo,
    deliveryFields,
    payment_id,
    card
}
