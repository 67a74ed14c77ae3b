// Stand-in for Firebase instance id's InstanceIdResult (not served): the result of getInstanceId().
package com.google.firebase.iid;

public interface InstanceIdResult {
    /**
     * Firebase's also has getId().
     */
    String getToken();
}
