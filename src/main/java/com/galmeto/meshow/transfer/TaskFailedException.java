/*
 * Exception given to upload listeners when the pool rejects an upload.
 */
package com.galmeto.meshow.transfer;

public final class TaskFailedException extends Exception {
}
