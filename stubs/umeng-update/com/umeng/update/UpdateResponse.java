// Stand-in for the Umeng update SDK (com.umeng.update.UpdateResponse): details of an available update.
package com.umeng.update;

public class UpdateResponse {
}
