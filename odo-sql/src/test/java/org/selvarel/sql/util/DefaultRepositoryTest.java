/*
 * Sets up an in-memory HSQLDB database with a teams table and a members table, maps both through
 * one schema with a one-to-many and a many-to-one relation, and checks DefaultRepository against
 * it. The @BeforeAll step creates the tables and registers the mappings. It then writes two teams
 * through the repository and three members by raw SQL, and both tests share that data. One test
 * reads the kind column with plain SQL to see its converter at work on create and save. The other
 * checks how far relations are followed at each depth.
 */
package org.selvarel.sql.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.selvarel.beans.PropertyBinding;
import org.selvarel.container.metrics.Metrics;
import org.selvarel.container.sql.MonitoredDefaultSQLTemplate;
import org.selvarel.container.sql.TxDataSource;
import org.selvarel.sql.SQLStatement;
import org.selvarel.sql.SQLTemplate;
import org.selvarel.sql.util.schema.Schema;
import org.selvarel.sql.util.schema.SchemaBuilder;
import org.selvarel.sql.util.schema.TableBuilder;
import org.selvarel.util.Pair;

class DefaultRepositoryTest {

    /**
     * Written to the kind column by name, so the column holds BIG or SMALL.
     */
    enum Kind { BIG, SMALL }

    static class Team {
        final String id;
        String name;
        Kind kind;
        /**
         * Filled by the oneToMany binding. It stays empty whenever the read depth does not reach
         * the members.
         */
        final List<Member> members = new ArrayList<>();

        Team(String id, String name, Kind kind) {
            this.id = id;
            this.name = name;
            this.kind = kind;
        }
    }

    static class Member {
        final String id;
        /**
         * Set by the manyToOne binding, and left null when the depth stops short or team_id is
         * NULL.
         */
        Team team;

        Member(String id) {
            this.id = id;
        }
    }

    private static SQLTemplate sql;
    private static DefaultRepository<Team> teams;
    private static DefaultRepository<Member> members;

    @BeforeAll
    static void database() {
        Properties config = new Properties();
        config.setProperty("odo.sql.driver", "org.hsqldb.jdbc.JDBCDriver");
        config.setProperty("odo.sql.url", "jdbc:hsqldb:mem:repository");
        TxDataSource dataSource = new TxDataSource();
        dataSource.init(config);
        // The metrics section only runs the supplier, so the template works without recording
        // anything.
        sql = new MonitoredDefaultSQLTemplate(dataSource, new Metrics() {
            @Override
            public <T> T doSection(String name, Supplier<T> section) {
                return section.get();
            }
        });
        // The columns are VARCHAR(9), so every id, name and kind in these tests must fit in nine
        // characters.
        sql.execute(SQLStatement.sql("CREATE TABLE teams (id VARCHAR(9) PRIMARY KEY, name VARCHAR(9), kind VARCHAR(9))"));
        sql.execute(SQLStatement.sql("CREATE TABLE members (id VARCHAR(9) PRIMARY KEY, team_id VARCHAR(9))"));
        // The team constructor leaves name and kind null for the column setters to fill. The kind
        // column reads with Kind::valueOf and writes with Enum::name. The oneToMany pairs teams.id
        // with members.team_id, and the manyToOne pairs them back the other way.
        Schema schema = SchemaBuilder.schema()
            .add(TableBuilder.table("teams", Team.class)
                .primaryKey("id", team -> team.id)
                .constructor(row -> new Team(row.getString("id"), null, null))
                .column("name", team -> team.name, (team, name) -> team.name = name)
                .column("kind", team -> team.kind, (team, kind) -> team.kind = kind, Kind::valueOf, Enum::name)
                .oneToMany(Member.class, PropertyBinding.binding((Team team, Member member) -> team.members.add(member)),
                    Pair.cons("id", "team_id")))
            .add(TableBuilder.table("members", Member.class)
                .primaryKey("id", member -> member.id)
                .constructor(row -> new Member(row.getString("id")))
                .manyToOne(Team.class, PropertyBinding.binding((Member member, Team team) -> member.team = team),
                    Pair.cons("team_id", "id")));
        // Both repositories share one schema and template, so a relation read from one type can
        // reach the other type's table.
        teams = new DefaultRepository<>(Team.class, schema, sql);
        members = new DefaultRepository<>(Member.class, schema, sql);

        teams.create(new Team("red", "Red", Kind.BIG));
        // Blue has no kind, and the first test expects its column to be NULL.
        teams.create(new Team("blue", "Blue", null));
        // Members go in by raw SQL so team_id is set directly, and m3 gets none. The (Object[])
        // cast makes each pair the varargs array itself rather than a single argument.
        for (String[] member : new String[][]{{"m1", "red"}, {"m2", "red"}, {"m3", null}}) {
            sql.execute(SQLStatement.sql("INSERT INTO members VALUES (?, ?)", (Object[]) member));
        }
    }

    /**
     * Answers "no row" when the id is missing, which keeps a missing row apart from a NULL kind.
     */
    private static String kindColumn(String id) {
        return sql.execute(SQLStatement.sql("SELECT kind FROM teams WHERE id = ?", id),
            rs -> rs.next() ? rs.getString(1) : "no row");
    }

    @Test
    void createdAndSavedColumnsGoThroughTheirConverters() {
        assertEquals("BIG", kindColumn("red"));
        assertNull(kindColumn("blue"));
        Team green = new Team("green", "Green", Kind.BIG);
        teams.create(green);
        green.name = "Lime";
        green.kind = Kind.SMALL;
        teams.save(green);

        assertEquals("SMALL", kindColumn("green"));
        Team read = teams.get(Key.of("green"), 1).orElseThrow();
        assertEquals("Lime", read.name);
        assertEquals(Kind.SMALL, read.kind);
        assertNull(teams.get(Key.of("blue"), 1).orElseThrow().kind);
        assertTrue(teams.get(Key.of("none"), 2).isEmpty());
    }

    @Test
    void relationsAreLoadedToTheGivenDepth() {
        assertTrue(teams.get(Key.of("red"), 1).orElseThrow().members.isEmpty());

        Team red = teams.get(Key.of("red"), 2).orElseThrow();
        // This expects the members in the order m1, m2.
        assertEquals(List.of("m1", "m2"), red.members.stream().map(it -> it.id).collect(Collectors.toList()));
        assertNull(red.members.get(0).team);

        Member member = members.get(Key.of("m1"), 2).orElseThrow();
        assertEquals("red", member.team.id);
        assertTrue(member.team.members.isEmpty());

        assertNull(members.get(Key.of("m3"), 2).orElseThrow().team);
        // Green may also be present if the other test ran first, so only red and blue are checked.
        Map<String, Integer> sizes = teams.findAll(2).collect(Collectors.toMap(it -> it.id, it -> it.members.size()));
        assertEquals(2, sizes.get("red"));
        assertEquals(0, sizes.get("blue"));
        assertTrue(members.findAll(1).allMatch(it -> it.team == null));
    }
}
