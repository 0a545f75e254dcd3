INSERT INTO umt_user (username, password, truename, email, dn) VALUES
  ('ann', 'ann-pw', 'Ann Chen', 'ann@test.example', 'CN=ann'), ('ben', 'ben-pw', 'Ben Wu', 'ben@test.example', 'CN=ben');
INSERT INTO umt_group (name, description) VALUES ('lab', 'The lab'), ('dev', 'Developers');
INSERT INTO umt_subgroup SELECT p.id, c.id FROM umt_group p, umt_group c WHERE p.name = 'lab' AND c.name = 'dev';
INSERT INTO umt_member SELECT g.id, u.id FROM umt_group g, umt_user u WHERE g.name = 'dev' AND u.username IN ('ann', 'ben');
INSERT INTO umt_position (group_id, name) SELECT id, 'lead' FROM umt_group WHERE name = 'dev';
INSERT INTO umt_position_member SELECT p.id, u.id FROM umt_position p, umt_user u WHERE p.name = 'lead' AND u.username = 'ann';
