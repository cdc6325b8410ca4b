/*
 * Bundles implicit values for six date and time types so that code built on a Slick JDBC driver
 * can pick them up with a single import. Each delegate is constructed from the same driver passed
 * to the class, and every group of implicits below is read straight from one delegate's members.
 * The objects at the end fix the driver, so importing, for example, the members of
 * PostgresThreeTenSupport brings all thirty implicits into scope for that database. Subclasses can
 * reach the delegates because they are protected.
 */
package com.github.torlera.slick

import scala.slick.driver._

class GenericThreeTenSupport(val driver: JdbcDriver) {
  /**
   * These delegates must stay above the implicit vals. Scala initializes vals in declaration
   * order, so an implicit declared before its delegate would read null while the class is being
   * built.
   */
  protected val zoneIdMapperDelegate = new ThreeTenZoneIdMapper(driver)
  protected val localDateMapperDelegate = new ThreeTenLocalDateMapper(driver)
  protected val instantMapperDelegate = new ThreeTenInstantMapper(driver)
  protected val localDateTimeMapperDelegate = new ThreeTenLocalDateTimeMapper(driver)
  protected val zonedDateTimeMapperDelegate = new ThreeTenZonedDateTimeMapper(driver)
  protected val localTimeMapperDelegate = new ThreeTenLocalTimeMapper(driver)

  /**
   * Each block of five takes the same members from one delegate: a type mapper, result readers for
   * plain and Option values, and parameter setters for plain and Option values. Their types are
   * inferred from the delegate, so changing a delegate changes the implicit's type with it.
   */
  implicit val dateTimeZoneTypeMapper = zoneIdMapperDelegate.TypeMapper
  implicit val getZoneIdResult = zoneIdMapperDelegate.ThreeTenGetResult.getResult
  implicit val getZoneIdOptionResult = zoneIdMapperDelegate.ThreeTenGetResult.getOptionResult
  implicit val setZoneIdParameter = zoneIdMapperDelegate.ThreeTenSetParameter.setThreeTenParameter
  implicit val setZoneIdOptionParameter = zoneIdMapperDelegate.ThreeTenSetParameter.setThreeTenOptionParameter

  implicit val localDateTypeMapper = localDateMapperDelegate.TypeMapper
  implicit val getLocalDateResult = localDateMapperDelegate.ThreeTenGetResult.getResult
  implicit val getLocalDateOptionResult = localDateMapperDelegate.ThreeTenGetResult.getOptionResult
  implicit val setLocalDateParameter = localDateMapperDelegate.ThreeTenSetParameter.setThreeTenParameter
  implicit val setLocalDateOptionParameter = localDateMapperDelegate.ThreeTenSetParameter.setThreeTenOptionParameter

  implicit val instantTypeMapper = instantMapperDelegate.TypeMapper
  implicit val getInstantResult = instantMapperDelegate.ThreeTenGetResult.getResult
  implicit val getInstantOptionResult = instantMapperDelegate.ThreeTenGetResult.getOptionResult
  implicit val setInstantParameter = instantMapperDelegate.ThreeTenSetParameter.setThreeTenParameter
  implicit val setInstantOptionParameter = instantMapperDelegate.ThreeTenSetParameter.setThreeTenOptionParameter

  implicit val zonedDatetimeTypeMapper = zonedDateTimeMapperDelegate.TypeMapper
  implicit val getZonedDatetimeResult = zonedDateTimeMapperDelegate.ThreeTenGetResult.getResult
  implicit val getZonedDatetimeOptionResult = zonedDateTimeMapperDelegate.ThreeTenGetResult.getOptionResult
  implicit val setZonedDatetimeParameter = zonedDateTimeMapperDelegate.ThreeTenSetParameter.setThreeTenParameter
  implicit val setZonedDatetimeOptionParameter = zonedDateTimeMapperDelegate.ThreeTenSetParameter.setThreeTenOptionParameter

  implicit val localDatetimeTypeMapper = localDateTimeMapperDelegate.TypeMapper
  implicit val getLocalDatetimeResult = localDateTimeMapperDelegate.ThreeTenGetResult.getResult
  implicit val getLocalDatetimeOptionResult = localDateTimeMapperDelegate.ThreeTenGetResult.getOptionResult
  implicit val setLocalDatetimeParameter = localDateTimeMapperDelegate.ThreeTenSetParameter.setThreeTenParameter
  implicit val setLocalDatetimeOptionParameter = localDateTimeMapperDelegate.ThreeTenSetParameter.setThreeTenOptionParameter

  implicit val localTimeTypeMapper = localTimeMapperDelegate.TypeMapper
  implicit val getLocalTimeResult = localTimeMapperDelegate.ThreeTenGetResult.getResult
  implicit val getLocalTimeOptionResult = localTimeMapperDelegate.ThreeTenGetResult.getOptionResult
  implicit val setLocalTimeParameter = localTimeMapperDelegate.ThreeTenSetParameter.setThreeTenParameter
  implicit val setLocalTimeOptionParameter = localTimeMapperDelegate.ThreeTenSetParameter.setThreeTenOptionParameter
}

/**
 * There is one singleton per driver, and each is initialized on first access. Importing members
 * from two of these objects in one scope brings in implicit vals with the same names, so only one
 * should be imported where queries are written.
 */
object JdbcThreeTenSupport extends GenericThreeTenSupport(JdbcDriver)
object H2ThreeTenSupport extends GenericThreeTenSupport(H2Driver)
object PostgresThreeTenSupport extends GenericThreeTenSupport(PostgresDriver)
object MySQLThreeTenSupport extends GenericThreeTenSupport(MySQLDriver)
object AccessThreeTenSupport extends GenericThreeTenSupport(AccessDriver)
object HsqldbThreeTenSupport extends GenericThreeTenSupport(HsqldbDriver)
object SQLiteThreeTenSupport extends GenericThreeTenSupport(SQLiteDriver)
