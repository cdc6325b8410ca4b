/*
 * Round-trips one row shape through several databases, with each support object paired to a JDBC
 * URL. A seven-column table holds one column per mapped type plus a nullable date. Each database
 * gets three tests: lifted insert and query, lifted insert with a plain-SQL read, and a plain-SQL
 * insert with a lifted read. Access has no engine here, so only its generated statements are
 * compared.
 */
package com.github.torlera.slick

import java.nio.file.Files
import java.time._
import org.junit.Assert._
import org.junit.Test
import scala.slick.jdbc.StaticQuery.interpolation

abstract class ThreeTenTable(val support: GenericThreeTenSupport) {
  import support._
  import support.driver.simple._

  type Row = (ZoneId, LocalDate, Instant, LocalDateTime, ZonedDateTime, LocalTime, Option[LocalDate])
  class T(tag: Tag) extends Table[Row](tag, "t") {
    def z = column[ZoneId]("z")
    def d = column[LocalDate]("d")
    def i = column[Instant]("i")
    def dt = column[LocalDateTime]("dt")
    def zdt = column[ZonedDateTime]("zdt")
    def t = column[LocalTime]("t")
    /**
     * Nullable, so both the `None` and the `Some` paths of the option readers and writers are
     * exercised.
     */
    def o = column[Option[LocalDate]]("o")
    def * = (z, d, i, dt, zdt, t, o)
  }
  val ts = TableQuery[T]
  /**
   * The system default zone is required, because the mapper reads `ZonedDateTime` back in that
   * zone.
   */
  val zone = ZoneId.systemDefault
  val a: Row = (ZoneId.of("Europe/Paris"), LocalDate.of(2014, 8, 4), Instant.parse("2001-02-03T04:05:06Z"),
    LocalDateTime.of(2002, 3, 4, 5, 6, 7), ZonedDateTime.of(2003, 4, 5, 6, 7, 8, 0, zone), LocalTime.of(9, 10, 11), None)
  /**
   * Unlike `a`, this row fills `o`, here with a leap day.
   */
  val b: Row = (ZoneId.of("UTC"), LocalDate.of(2015, 9, 5), Instant.parse("2011-12-13T14:15:16Z"),
    LocalDateTime.of(2012, 1, 2, 3, 4, 5), ZonedDateTime.of(2013, 2, 3, 4, 5, 6, 0, zone), LocalTime.of(23, 0, 1), Some(LocalDate.of(2016, 2, 29)))
  /**
   * Compares six columns against constants, so each mapper must also bind or render its values
   * inside a WHERE clause.
   */
  def matchingA = ts.filter(r => r.z === a._1 && r.d === a._2 && r.i === a._3 && r.dt === a._4 && r.zdt === a._5 && r.t === a._6)
}

abstract class ThreeTenSupportTest(supportObject: GenericThreeTenSupport, url: String) extends ThreeTenTable(supportObject) {
  import support._
  import support.driver.simple._
  /**
   * Spliced into the queries below with `#$` as literal text, not as a bind parameter.
   */
  val q = support.driver.quoteIdentifier("t")

  def withTable(body: Session => Unit) = Database.forURL(url) withSession { implicit session =>
    ts.ddl.create
    // The drop sits in `finally`, so a failed assertion still leaves the database without the
    // table for the next test.
    try body(session) finally ts.ddl.drop
  }

  @Test def liftedTable() = withTable { implicit session =>
    ts ++= Seq(a, b)
    // Compared as sets because row order is unspecified without an ORDER BY.
    assertEquals(Set(a, b), ts.list.toSet)
    assertEquals(List(a), matchingA.list)
  }

  @Test def plainSqlRead() = withTable { implicit session =>
    ts ++= Seq(a, b)
    // Converting each column needs an implicit `GetResult` per mapped type, brought in by `import
    // support._`.
    assertEquals(Set(a, b), sql"select * from #$q".as[Row].list.toSet)
  }

  @Test def plainSqlWrite() = withTable { implicit session =>
    // Each `$` value is bound as a parameter, which needs a `SetParameter` for every column type,
    // including `Option[LocalDate]`.
    for ((z, d, i, dt, zdt, t, o) <- Seq(a, b)) sqlu"insert into #$q values ($z, $d, $i, $dt, $zdt, $t, $o)".execute
    assertEquals(Set(a, b), ts.list.toSet)
  }
}

class H2ThreeTenSupportTest extends ThreeTenSupportTest(H2ThreeTenSupport, "jdbc:h2:mem:")
class JdbcThreeTenSupportTest extends ThreeTenSupportTest(JdbcThreeTenSupport, "jdbc:h2:mem:")
class HsqldbThreeTenSupportTest extends ThreeTenSupportTest(HsqldbThreeTenSupport, "jdbc:hsqldb:mem:t")
/**
 * A database file in a fresh temporary directory, so no earlier run's file is reused.
 */
class SQLiteThreeTenSupportTest extends ThreeTenSupportTest(SQLiteThreeTenSupport,
  "jdbc:sqlite:" + Files.createTempDirectory("sqlite").resolve("t.db"))
class PostgresThreeTenSupportTest extends ThreeTenSupportTest(PostgresThreeTenSupport,
  sys.env.getOrElse("POSTGRES_URL", "jdbc:postgresql://localhost/postgres?user=postgres"))
class MySQLThreeTenSupportTest extends ThreeTenSupportTest(MySQLThreeTenSupport,
  sys.env.getOrElse("MYSQL_URL", "jdbc:mariadb://localhost/test?user=root"))

/** No Access engine runs here: checks the statements that AccessDriver writes through the mappers */
class AccessThreeTenSupportTest extends ThreeTenTable(AccessThreeTenSupport) {
  import support.driver.simple._

  @Test def statements() = {
    assertEquals(List("""create table "t" ("z" VARCHAR(254) NOT NULL,"d" DATE NOT NULL,"i" TIMESTAMP NOT NULL,""" +
      """"dt" TIMESTAMP NOT NULL,"zdt" TIMESTAMP NOT NULL,"t" TIME NOT NULL,"o" DATE)"""), ts.ddl.createStatements.toList)
    val where = matchingA.selectStatement
    // Literals appear in JDBC escape syntax, so each value from `a` must show up rendered exactly
    // this way.
    for (literal <- Seq("'Europe/Paris'", "{d '2014-08-04'}", "{ts '2001-02-03 04:05:06.0'}", "{ts '2002-03-04 05:06:07.0'}",
      "{ts '2003-04-05 06:07:08.0'}", "{t '09:10:11'}")) assertTrue(literal, where.contains(literal))
  }
}
