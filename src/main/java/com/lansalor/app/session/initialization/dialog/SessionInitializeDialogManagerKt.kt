package com.lansalor.app.session.initialization.dialog
