/*
 * Maps java.time values onto JDBC column types so they can be stored, queried and read back
 * through a Slick driver. Each concrete mapper supplies only the two conversions. `ThreeTenMapper`
 * turns those conversions into a driver column type and into plain-SQL readers and writers. The
 * raw reads and writes go through the implicit `GetResult` and `SetParameter` instances of the
 * underlying SQL type, and the mixed-in traits apply the conversion on top.
 */
package com.github.torlera.slick

import com.github.torlera.slick.converter.SqlTypeConverter
import java.sql.{Date, Time, Timestamp}
import java.time._
import scala.reflect.ClassTag
import scala.slick.ast.BaseTypedType
import scala.slick.driver.JdbcDriver
import scala.slick.jdbc._

/** Maps the Three Ten date type B onto the driver's column type for the SQL type A */
abstract class ThreeTenMapper[A, B: ClassTag](driver: JdbcDriver, sqlType: JdbcType[A] with BaseTypedType[A])(
  implicit getA: GetResult[A], getOptionA: GetResult[Option[A]], setA: SetParameter[A], setOptionA: SetParameter[Option[A]])
  extends SqlTypeConverter[A,B] with ThreeTenGetResult[A,B] with ThreeTenSetParameter[A,B] {
  /**
   * Built once, at construction, by handing the subclass's conversion methods to the driver's
   * `MappedJdbcType.base`. The explicit `sqlType` serves as the underlying column type.
   */
  val TypeMapper: JdbcType[B] with BaseTypedType[B] = driver.MappedJdbcType.base[B, A](toSqlType, fromSqlType)(implicitly, sqlType)
  /**
   * Expose this mapper through its trait types, so callers can take just the reader or writer
   * view.
   */
  val ThreeTenGetResult: ThreeTenGetResult[A,B] = this
  val ThreeTenSetParameter: ThreeTenSetParameter[A,B] = this

  def get(rs: PositionedResult) = getA(rs)
  def getOption(rs: PositionedResult) = getOptionA(rs)
  /**
   * `SetParameter` takes the value before the positioned parameters, hence the swapped argument
   * order.
   */
  def set(p: PositionedParameters, d: A) = setA(d, p)
  def setOption(p: PositionedParameters, d: Option[A]) = setOptionA(d, p)
}

/** Stores the zone's id */
class ThreeTenZoneIdMapper(driver: JdbcDriver) extends ThreeTenMapper[String, ZoneId](driver, driver.columnTypes.stringJdbcType) {
  def toSqlType(d: ZoneId) = d.getId
  /**
   * An id string read back that `ZoneId.of` cannot parse throws rather than yielding a value.
   */
  def fromSqlType(d: String) = ZoneId.of(d)
}

class ThreeTenLocalDateMapper(driver: JdbcDriver) extends ThreeTenMapper[Date, LocalDate](driver, driver.columnTypes.dateJdbcType) {
  def toSqlType(d: LocalDate) = Date.valueOf(d)
  def fromSqlType(d: Date) = d.toLocalDate
}

class ThreeTenInstantMapper(driver: JdbcDriver) extends ThreeTenMapper[Timestamp, Instant](driver, driver.columnTypes.timestampJdbcType) {
  def toSqlType(d: Instant) = Timestamp.from(d)
  def fromSqlType(d: Timestamp) = d.toInstant
}

class ThreeTenLocalDateTimeMapper(driver: JdbcDriver) extends ThreeTenMapper[Timestamp, LocalDateTime](driver, driver.columnTypes.timestampJdbcType) {
  def toSqlType(d: LocalDateTime) = Timestamp.valueOf(d)
  def fromSqlType(d: Timestamp) = d.toLocalDateTime
}

/** Stores the instant; reads it back in the JVM's default zone */
class ThreeTenZonedDateTimeMapper(driver: JdbcDriver) extends ThreeTenMapper[Timestamp, ZonedDateTime](driver, driver.columnTypes.timestampJdbcType) {
  /**
   * Only the instant survives; the original zone is dropped. A value round-trips equal only when
   * its zone is the system default.
   */
  def toSqlType(d: ZonedDateTime) = Timestamp.from(d.toInstant)
  def fromSqlType(d: Timestamp) = ZonedDateTime.ofInstant(d.toInstant, ZoneId.systemDefault)
}

class ThreeTenLocalTimeMapper(driver: JdbcDriver) extends ThreeTenMapper[Time, LocalTime](driver, driver.columnTypes.timeJdbcType) {
  /**
   * `Time.valueOf` drops fractional seconds, so 09:10:11.5 reads back as 09:10:11.
   */
  def toSqlType(d: LocalTime) = Time.valueOf(d)
  def fromSqlType(d: Time) = d.toLocalTime
}
