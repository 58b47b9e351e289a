/*
 * Cabinet payload with no fields of its own beyond the inherited error.
 */
package com.melranor.cabinet_api.models.response;

public class CabinetEmptyResponse extends CabinetResponseData {
}
