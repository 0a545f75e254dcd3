-- The example's organisation: a lab with two teams.
INSERT INTO umt_user (username, password, truename, email, dn) VALUES
  ('alice', 'alice-pw', 'Alice Wang', 'alice@lab.example', 'CN=alice,O=lab'),
  ('bob', 'bob-pw', 'Bob Li', 'bob@lab.example', 'CN=bob,O=lab'),
  ('carol', 'carol-pw', 'Carol Zhao', 'carol@lab.example', 'CN=carol,O=lab'),
  ('dave', 'dave-pw', 'Dave Sun', 'dave@lab.example', 'CN=dave,O=lab');
INSERT INTO umt_group (name, description) VALUES
  ('lab', 'The lab'), ('dev', 'Developers'), ('ops', 'Operations');
INSERT INTO umt_subgroup SELECT p.id, c.id FROM umt_group p, umt_group c
  WHERE p.name = 'lab' AND c.name IN ('dev', 'ops');
INSERT INTO umt_member SELECT g.id, u.id FROM umt_group g, umt_user u
  WHERE (g.name = 'dev' AND u.username IN ('alice', 'bob')) OR (g.name = 'ops' AND u.username = 'carol');
INSERT INTO umt_position (group_id, name) SELECT id, 'lead' FROM umt_group WHERE name = 'dev';
INSERT INTO umt_position (group_id, name) SELECT id, 'head' FROM umt_group WHERE name = 'lab';
INSERT INTO umt_position_member SELECT p.id, u.id FROM umt_position p JOIN umt_group g ON g.id = p.group_id, umt_user u
  WHERE (g.name = 'dev' AND p.name = 'lead' AND u.username = 'alice')
     OR (g.name = 'lab' AND p.name = 'head' AND u.username = 'carol');
