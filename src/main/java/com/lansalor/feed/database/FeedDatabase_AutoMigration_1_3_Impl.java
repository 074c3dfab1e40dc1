package com.lansalor.feed.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Auto migration from version 1 to 3. No earlier schema of the feed tables is kept, so the step
 * drops them and creates them in their current form; stored events, days and filters are lost,
 * as with the destructive fallback.
 */
@SuppressWarnings({"unchecked", "deprecation"})
final class FeedDatabase_AutoMigration_1_3_Impl extends Migration {
  public FeedDatabase_AutoMigration_1_3_Impl() {
    super(1, 3);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("DROP TABLE IF EXISTS `event`");
    db.execSQL("DROP TABLE IF EXISTS `CalendarEvent`");
    db.execSQL("DROP TABLE IF EXISTS `filter`");
    db.execSQL("CREATE TABLE IF NOT EXISTS `event` (`feedId` TEXT NOT NULL, `eventId` TEXT NOT NULL, `locationId` TEXT, `utcCreatedDate` INTEGER NOT NULL, `localCreatedDate` TEXT, `date` INTEGER, `timeZone` TEXT, `deviceId` TEXT, `modelId` TEXT, `type` TEXT, `name` TEXT, `activeMode` TEXT, `state` TEXT, `degreeC` TEXT, `profile` TEXT, `duration` TEXT, `objCategory` TEXT, `contentType` TEXT, `contentSize` INTEGER, `contentUrl` TEXT, `thumbnailType` TEXT, `thumbnailSize` INTEGER, `thumbnailUrl` TEXT, `hideForMe` INTEGER, `hideForOthers` INTEGER, `xCloudId` TEXT, `donated` INTEGER, `bitRate` INTEGER, `codecTagString` TEXT, `height` INTEGER, `width` INTEGER, PRIMARY KEY(`feedId`))");
    db.execSQL("CREATE TABLE IF NOT EXISTS `CalendarEvent` (`day` TEXT NOT NULL, `deviceId` TEXT NOT NULL DEFAULT '', `locationId` TEXT NOT NULL, PRIMARY KEY(`locationId`, `deviceId`, `day`))");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_CalendarEvent_locationId` ON `CalendarEvent` (`locationId`)");
    db.execSQL("CREATE TABLE IF NOT EXISTS `filter` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `locationId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `data` TEXT)");
  }
}
