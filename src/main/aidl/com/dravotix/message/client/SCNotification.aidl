package com.dravotix.message.client;

parcelable SCNotification;
