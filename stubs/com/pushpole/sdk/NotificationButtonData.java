// Stand-in for the PushPole SDK's NotificationButtonData (a notification's button; the app reads nothing of it).
package com.pushpole.sdk;

public class NotificationButtonData {
}
