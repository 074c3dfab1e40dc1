package com.lansalor.locations.data.store.local
